package com.cydator.listener

import com.ixtero.sdk.model.GmNormalRecordList

interface SaveListener {
    fun onModifyName(name: String)

    fun onSave(result: Pair<ArrayList<GmNormalRecordList>, GmNormalRecordList>)
}

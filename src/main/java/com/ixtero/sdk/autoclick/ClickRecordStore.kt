/*
 * Persists two kinds of auto-click recordings in a private SharedPreferences file: step-list
 * records and path records, each kept as one JSON array under its own key. Every read deserializes
 * the whole array into a new list, and every change reads the list, edits it in memory and writes
 * the whole array back. New entries get a random UUID and a millisecond timestamp and are inserted
 * at index 0, so each stored list runs newest first. getAllRecords relies on that order to merge
 * both lists into one timeline.
 */
package com.ixtero.sdk.autoclick

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils
import com.ixtero.sdk.log.DebugLog
import com.ixtero.sdk.model.GmNormalRecordList
import com.ixtero.sdk.model.PathRecordList
import com.ixtero.sdk.model.RecordBase
import com.ixtero.sdk.model.RecordBean
import java.util.UUID

object ClickRecordStore {
    /**
     * Built on first access to this object, so GmLifecycleUtils.application must already be set
     * when any method here is first called.
     */
    private val preferences =
        GmLifecycleUtils.application.getSharedPreferences("gmspace_auto_click_record", Context.MODE_PRIVATE)

    /**保存单步操作的key*/
    private const val RECORD_LIST_KEY = "record_list"
    /**
     * Holds the path records, kept apart from the step records under RECORD_LIST_KEY.
     */
    private const val PATH_RECORD_LIST_KEY = "path_record_list"

    /**
     * Merges both newest-first lists into one newest-first list. The longer list drives the outer
     * loop, and the shorter list's entries are inserted before each driving entry. For example,
     * paths with idTime [50, 30] and records [40, 10] give 50, then 40, then 30, then 10. On equal
     * times the inner list's entry comes first. If either list is empty, the other is returned as
     * is.
     */
    @JvmStatic
    fun getAllRecords(): ArrayList<RecordBase> {
        val result = ArrayList<RecordBase>()
        val pathRecords = getPathRecords()
        val records = getRecords()
        DebugLog.forced(">>>>>>>>>>>>>>>>> getAllRecordList ${pathRecords.size} ${records.size}")

        if (pathRecords.isNotEmpty() || records.isNotEmpty()) {
            if (pathRecords.isEmpty()) {
                result.addAll(records)
            } else if (records.isNotEmpty()) {
                // Position in the inner list where the next outer entry resumes, so each inner
                // entry is added at most once.
                var index = 0
                if (pathRecords.size >= records.size) {
                    pathRecords.forEach { p ->
                        for (i in index until records.size) {
                            val r = records[i]
                            // An inner entry with idTime 0 never stops the scan, so entries
                            // without a timestamp are placed ahead of the current outer entry.
                            if (r.idTime != 0L && r.idTime < p.idTime) {
                                index = i
                                break
                            }
                            // When the inner list runs out, index moves past its end, so later
                            // outer entries add nothing more from it.
                            if (i + 1 >= records.size) {
                                index = i + 1
                            }
                            result.add(r)
                        }
                        result.add(p)
                    }
                    // Inner entries older than every outer entry are appended after the loop.
                    if (index < records.size) {
                        result.addAll(records.subList(index, records.size))
                    }
                } else {
                    records.forEach { r ->
                        for (i in index until pathRecords.size) {
                            val p = pathRecords[i]
                            if (p.idTime != 0L && p.idTime < r.idTime) {
                                index = i
                                break
                            }
                            if (i + 1 >= pathRecords.size) {
                                index = i + 1
                            }
                            result.add(p)
                        }
                        result.add(r)
                    }
                    if (index < pathRecords.size) {
                        result.addAll(pathRecords.subList(index, pathRecords.size))
                    }
                }
            } else {
                result.addAll(pathRecords)
            }
        }
        DebugLog.forced(">>>>>>>>>>>>>>>>> getAllRecordList result.size: ${result.size}")

        return result
    }

    /**
     * A blank recordId means a new record: it gets an id and a timestamp and goes to the front.
     * Otherwise it replaces the entry with the same id. If no entry has that id, the list is
     * written back unchanged. Returns the list as saved.
     */
    @JvmStatic
    fun saveOrUpdateRecord(model: GmNormalRecordList): java.util.ArrayList<GmNormalRecordList> {
        val editor = preferences.edit()
        val gson = Gson()
        // 1. 读取所有规则列表
        val ruleList = getRecords()
        if (model.recordId.isBlank()) {
            // 2.1 新规则
            model.recordId = UUID.randomUUID().toString()
            model.idTime = System.currentTimeMillis()
            ruleList.add(0, model)
            DebugLog.forced(">>>>>>>> saveOrUpdateRule save ${ruleList.size}")
        } else {
            // 2.2 旧规则更新
            for ((i, r) in ruleList.withIndex()) {
                if (r.recordId == model.recordId) {
                    ruleList[i] = model
                    DebugLog.forced(">>>>>>>> saveOrUpdateRule update ${ruleList.size}")
                    break
                }
            }
        }
        // 3. 将列表存入 Shared Preferences
        val jsonList = gson.toJson(ruleList)
        editor.putString(RECORD_LIST_KEY, jsonList)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getRecords() call right after this sees the new list.
        editor.apply()
        return ruleList
    }

    /**
     * Same insert-or-replace rules as saveOrUpdateRecord, applied to the path record list.
     */
    @JvmStatic
    fun saveOrUpdatePathRecord(pathRecordList: PathRecordList): java.util.ArrayList<PathRecordList> {
        val editor = preferences.edit()
        val gson = Gson()
        val records = getPathRecords()
        if (pathRecordList.recordId.isBlank()) {
            pathRecordList.recordId = UUID.randomUUID().toString()
            pathRecordList.idTime = System.currentTimeMillis()
            records.add(0, pathRecordList)
            DebugLog.forced(">>>>>>>> saveOrUpdatePathRecord save ${records.size}")
        } else {
            for ((i, r) in records.withIndex()) {
                if (r.recordId == pathRecordList.recordId) {
                    records[i] = pathRecordList
                    DebugLog.forced(">>>>>>>> saveOrUpdatePathRecord update ${records.size}")
                    break
                }
            }
        }
        val jsonList = gson.toJson(records)
        editor.putString(PATH_RECORD_LIST_KEY, jsonList)
        editor.apply()
        return records
    }

    /**
     * 第一个返回值为所有的操作列表，第二个返回值为当前创建的操作序列
     */
    @JvmStatic
    fun createRecord(
        recordName: String,
        gmNormalSimulateClickRecordModelList: ArrayList<RecordBean>
    ): Pair<java.util.ArrayList<GmNormalRecordList>, GmNormalRecordList> {
        // 1. 读取所有规则列表
        val editor = preferences.edit()
        val gson = Gson()
        val ruleList = getRecords()
        val model = GmNormalRecordList()
        model.name = recordName
        model.recordId = UUID.randomUUID().toString()
        model.idTime = System.currentTimeMillis()
        model.records = gmNormalSimulateClickRecordModelList

        // No check is made for an existing id or name, so each call adds a new entry at the front,
        // even when another record has the same name.
        ruleList.add(0, model)
        // 写入存储
        val jsonList = gson.toJson(ruleList)
        editor.putString(RECORD_LIST_KEY, jsonList)
        editor.apply()

        return ruleList to model
    }

    /**
     * Returns false for a null or empty id or when no record matches. Only the first match is
     * removed.
     */
    @JvmStatic
    fun deleteRecord(id: String?): Boolean {
        if (id == null || id.isEmpty()) {
            return false
        }
        val records = getRecords()

        records.forEachIndexed { i, r ->
            if (r.recordId == id) {
                // The method returns right after removeAt, so the loop never goes on over the
                // changed list.
                records.removeAt(i)
                saveRecords(records)
                return true
            }
        }
        return false
    }

    /**
     * Same rules as deleteRecord, for path records.
     */
    @JvmStatic
    fun deletePathRecord(id: String?): Boolean {
        if (id == null || id.isEmpty()) {
            return false
        }

        val pathRecordList = getPathRecords()

        pathRecordList.forEachIndexed { i, r ->
            if (r.recordId == id) {
                pathRecordList.removeAt(i)

                val gson = Gson()
                val editor = preferences.edit()
                val json = gson.toJson(pathRecordList)
                editor.putString(PATH_RECORD_LIST_KEY, json)
                editor.apply()
                return true
            }
        }
        return false
    }

    /**
     * Returns false when there are no records, when the name is empty or when no record has this
     * id. Otherwise it saves the whole list with the new name.
     */
    @JvmStatic
    fun renameRecord(id: String, name: String): Boolean {
        val records = getRecords()

        if (records.isEmpty() || name.isEmpty()) {
            return false
        }
        records.forEachIndexed { i, r ->
            if (r.recordId == id) {
                r.name = name
                records[i] = r
                saveRecords(records)
                return true
            }
        }
        return false
    }

    /**
     * Same rules as renameRecord, for path records.
     */
    @JvmStatic
    fun renamePathRecord(id: String, name: String): Boolean {
        val pathRecordList = getPathRecords()

        if (pathRecordList.isEmpty() || name.isEmpty()) {
            return false
        }
        pathRecordList.forEachIndexed { i, r ->
            if (r.recordId == id) {
                r.name = name
                pathRecordList[i] = r

                val gson = Gson()
                val editor = preferences.edit()
                val json = gson.toJson(pathRecordList)
                editor.putString(PATH_RECORD_LIST_KEY, json)
                editor.apply()
                return true
            }
        }
        return false
    }

    /**
     * Returns the first record with a matching id, or null.
     */
    @JvmStatic
    fun getRecordById(id: String): GmNormalRecordList? {
        val records = getRecords()

        if (records.isEmpty()) {
            return null
        }
        records.forEach { r ->
            if (r.recordId == id) {
                return r
            }
        }
        return null
    }

    /**
     * Replaces the steps of the matching record and saves the list. Records marked fromRemote are
     * also flagged modified, while local ones keep that flag as it is. If no id matches, nothing
     * is written.
     */
    @JvmStatic
    fun updateRecordSteps(
        id: String,
        gmNormalSimulateClickRecordModelList: ArrayList<RecordBean>
    ) {
        val records = getRecords()
        records.forEachIndexed { i, r ->
            if (r.recordId == id) {
                if (r.fromRemote) {
                    r.modified = true // 本地数据修改标记
                }
                r.records = gmNormalSimulateClickRecordModelList
                records[i] = r
                saveRecords(records)
                return
            }
        }
    }

    /**
     * Replaces the record that has the same recordId with the whole given model. Returns false
     * when there is nothing to replace.
     */
    @JvmStatic
    fun updateRecord(model: GmNormalRecordList): Boolean {
        val records = getRecords()

        if(records.isEmpty()){
            return false
        }
        records.forEachIndexed { i, r ->
            if (r.recordId == model.recordId) {
                records[i] = model
                saveRecords(records)
                return true
            }
        }
        return false
    }

    /**
     * Same rules as updateRecord, for path records.
     */
    @JvmStatic
    fun updatePathRecord(model: PathRecordList): Boolean {
        val pathRecordList = getPathRecords()

        if(pathRecordList.isEmpty()){
            return false
        }
        pathRecordList.forEachIndexed { i, r ->
            if (r.recordId == model.recordId) {
                pathRecordList[i] = model

                val gson = Gson()
                val editor = preferences.edit()
                val json = gson.toJson(pathRecordList)
                editor.putString(PATH_RECORD_LIST_KEY, json)
                editor.apply()
                return true
            }
        }
        return false
    }


    /**
     * A missing key and a stored "[]" both give a new empty list. Each call builds new objects, so
     * a caller's edits are stored only when the list is written back.
     */
    @JvmStatic
    fun getPathRecords(): java.util.ArrayList<PathRecordList> {
        val json: String = preferences.getString(PATH_RECORD_LIST_KEY, "") ?: ""
        var ruleConfigsList = ArrayList<PathRecordList>()
        if (!TextUtils.isEmpty(json) && json != "[]") {
            val gson = Gson()
            if (!TextUtils.isEmpty(json)) {
                val type = object : TypeToken<List<PathRecordList>>() {}.type
                ruleConfigsList = gson.fromJson(json, type)
            }
        }
        return ruleConfigsList
    }

    /**
     * Same as getPathRecords, for step records.
     */
    @JvmStatic
    fun getRecords(): java.util.ArrayList<GmNormalRecordList> {
        val json = preferences.getString(RECORD_LIST_KEY, "")
        var ruleConfigsList = ArrayList<GmNormalRecordList>()
        if (!TextUtils.isEmpty(json) && json != "[]") {
            val gson = Gson()
            if (!TextUtils.isEmpty(json)) {
                val type = object : TypeToken<List<GmNormalRecordList>>() {}.type
                ruleConfigsList = gson.fromJson(json, type)
            }
        }
        return ruleConfigsList
    }

    /**
     * Overwrites the whole step-record array with the given list.
     */
    fun saveRecords(records: java.util.ArrayList<GmNormalRecordList>) {
        val gson = Gson()
        val editor = preferences.edit()
        val recordsJson = gson.toJson(records)
        editor.putString(RECORD_LIST_KEY, recordsJson)
        editor.apply()
    }

}

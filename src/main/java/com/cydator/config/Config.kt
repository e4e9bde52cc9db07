package com.cydator.config

import com.google.gson.annotations.SerializedName

/** The toolbox's switches (1 = on) and its small-window config (JSON), read by GMTBOX.init from the setting toolbox_config. */
class SdkConfig {
    @JvmField var pip: Int = 0
    @JvmField var screenRecordPanel: Int = 0
    @JvmField var simulateClickPanel: Int = 0
    @JvmField var showRemotePlansPanel: Int = 0
    @JvmField @SerializedName("pipConfig") var pipConfig: String? = null
}

object ConfigHolder {
    @JvmField var config: SdkConfig? = null
}

object Constants {
    @JvmField var channel: String = ""
}

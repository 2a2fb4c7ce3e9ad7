package com.zaldadex.jiafutong.utils

import android.content.Context
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** Serializable objects kept in SharedPreferences. */
class PreferenceUtil private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("preference_util", Context.MODE_PRIVATE)

    /** Stores obj (Serializable) under key; null removes it. */
    fun putObject(key: String, obj: Any?) {
        if (obj == null) {
            prefs.edit().remove(key).apply()
            return
        }
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(obj) }
        prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply()
    }

    /** The object stored under key, or null. */
    fun getObject(key: String): Any? {
        val text = prefs.getString(key, null) ?: return null
        return try {
            ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP))).use { it.readObject() }
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        /** context may be null (a detached fragment's activity): the application's is used then. */
        fun getInstance(context: Context?): PreferenceUtil =
            PreferenceUtil(context?.applicationContext ?: AppManager.appContext)
    }
}

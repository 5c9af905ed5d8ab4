package com.solrovik.mypets

/**
 * Callbacks from the backup and restore helpers in BackupUtils.
 */
interface BackupUtilsListener {
    fun showCloudDialog(direction: String)
    fun updateProgress(direction: String, transferred: Long, total: Long)
    fun backupSuccess(res: Int?)
    fun refreshDB(source: String)
    fun noBackupFound(location: String)
    fun reopenDatabase()
    fun transferFailed()
}

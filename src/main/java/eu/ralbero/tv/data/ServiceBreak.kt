/*
 * Break with string status, date and time, a duration in minutes, and nullable start, completion,
 * notes and event.
 */
package eu.ralbero.tv.data

data class ServiceBreak(
    val id: String,
    val status: String,
    val scheduledDate: String,
    val scheduledTime: String,
    val durationMinutes: Int,
    val startedAt: String?,
    val completedAt: String?,
    val notes: String?,
    val rallyEvent: RallyEvent?,
)

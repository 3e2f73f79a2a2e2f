package app.sessions

import android.os.Message

/** Orders lifecycle messages by the time they were sent, oldest first. */
internal class MessageComparator : Comparator<Message> {
    /**
     * when is uptime-based. Equal times compare as 0, which leaves their order to the sort.
     */
    override fun compare(a: Message, b: Message): Int = a.`when`.compareTo(b.`when`)
}

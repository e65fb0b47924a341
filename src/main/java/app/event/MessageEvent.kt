/*
 * Event payloads posted on EventBus, which routes each to subscribers of its class.
 */
package app.event

open class MessageEvent

class ClassEvent(val targetClass: Class<*>) : MessageEvent()

class TargetedEvent(val target: Class<*>, val payload: Any?) : MessageEvent()

class LikeEvent(val id: Int, val action: String, val position: Int) : MessageEvent()

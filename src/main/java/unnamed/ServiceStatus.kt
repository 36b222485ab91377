package unnamed

/**
 * The services connected now, by name: FloatService records itself while the system has it
 * connected.
 */
object ServiceStatus {
    private val running = mutableSetOf<String>()

    fun isRunning(name: String): Boolean = name in running

    fun setRunning(name: String, isRunning: Boolean) {
        if (isRunning) running.add(name) else running.remove(name)
    }
}

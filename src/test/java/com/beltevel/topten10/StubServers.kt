/*
 * Starts each stub server as a separate java process on a fresh copy of its data file and waits
 * until its port accepts connections. A server stops when stop is called or when the test JVM
 * exits.
 */
package com.beltevel.topten10

import java.io.File
import java.net.Socket

/** Starts the replacement servers of stubs/server once per test JVM, each on a copy of its data file in target/stubs/data. */
object StubServers {
    private val ports = mapOf("ShopServer" to 443, "PushServer" to 7100, "AppDogServer" to 7300)
    private val data = mapOf("ShopServer" to "shop", "PushServer" to "push", "AppDogServer" to "appdog")
    private val running = mutableMapOf<String, Process>()

    fun dataFile(server: String) = File("target/stubs/data/${data[server]}.json")

    @Synchronized
    fun start(vararg servers: String = arrayOf("ShopServer", "PushServer", "AppDogServer")) {
        for (server in servers) {
            // A server that is already listening, even one started outside this JVM, is reused,
            // and its data copy is not refreshed.
            if (running[server]?.isAlive == true || listening(ports.getValue(server))) continue
            val copy = dataFile(server)
            copy.parentFile.mkdirs()
            // Each start writes a fresh copy, so tests may edit the copy without touching the file
            // under stubs/data.
            File("stubs/data/${data[server]}.json").copyTo(copy, overwrite = true)
            File("stubs/data/files").copyRecursively(File(copy.parentFile, "files"), overwrite = true)
            val process = ProcessBuilder("java", "-Dstubs.keystore=target/stubs/keystore.p12", "-cp", "target/stubs/classes", server, copy.path)
                .redirectOutput(File("target/stubs/$server.log")).redirectErrorStream(true).start()
            running[server] = process
            // The hook destroys the process when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            val deadline = System.currentTimeMillis() + 20_000
            while (!listening(ports.getValue(server))) {
                // Fails at once if the process has exited, otherwise after 20 s, and points at the
                // server's log.
                check(process.isAlive && System.currentTimeMillis() < deadline) { "$server did not start: see target/stubs/$server.log" }
                Thread.sleep(100)
            }
        }
    }

    fun stop(server: String) {
        // Only a process started by this object is destroyed; waitFor returns after it has exited.
        running.remove(server)?.apply { destroy(); waitFor() }
    }

    private fun listening(port: Int) = try {
        Socket("127.0.0.1", port).close(); true
    } catch (e: Exception) {
        false
    }
}

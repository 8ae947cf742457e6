/*
 * Replies go out with status 200 on a loopback port the system picks; a missing or undecodable
 * photo, or an image format ImageIO cannot read, counts as no image.
 */
package stub

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import javax.imageio.ImageIO

/**
 * Stand-in for the component's server (ComponentApi.host), on this machine only. It decodes the
 * posted base64 photo: scan answers code 0 with the image's size, or code 1; search answers a list
 * holding the size, or an empty one.
 */
object ComponentServer {

    /** The base URL of the server, started on first use. */
    val url: String by lazy {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/scan") { exchange ->
            answer(exchange) { size -> mapOf("code" to if (size == null) 1 else 0, "data" to size) }
        }
        server.createContext("/search") { exchange ->
            answer(exchange) { size -> mapOf("code" to 0, "data" to listOfNotNull(size)) }
        }
        server.start()
        "http://${server.address.hostString}:${server.address.port}/"
    }

    private fun answer(exchange: HttpExchange, reply: (String?) -> Any) {
        val request = Gson().fromJson(exchange.requestBody.reader(), JsonObject::class.java)
        val image = try {
            ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(request["photo"].asString)))
        } catch (e: Exception) {
            null
        }
        val body = Gson().toJson(reply(image?.let { "${it.width}x${it.height}" })).toByteArray()
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}

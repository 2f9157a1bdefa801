// Stand-in for the weather service (wttr.in), which can't be reached from here. It knows no real
// weather: GET /?format=3 gets one line, "<location>: <condition> <temperature>", made from the
// values it is started with; any other path or format gets 404.
// Run: java stubs/WeatherServer.java <port> <location> <condition> <temperature>  (port 0 takes a free one)
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class WeatherServer {
    public static void main(String[] args) throws Exception {
        byte[] report = (args[1] + ": " + args[2] + " " + args[3] + "\n").getBytes(StandardCharsets.UTF_8);
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0]));
        HttpServer server = HttpServer.create(address, 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestMethod().equals("GET")
                    && exchange.getRequestURI().getPath().equals("/")
                    && "format=3".equals(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(found ? 200 : 404, found ? report.length : -1);
            if (found) {
                exchange.getResponseBody().write(report);
            }
            exchange.close();
        });
        server.start();
        System.out.println("Weather stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/?format=3");
    }
}

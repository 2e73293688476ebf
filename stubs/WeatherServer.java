// Stand-in for OpenWeatherMap's current weather: GET /data/2.5/weather?q=CITY&appid=KEY on 127.0.0.1:PORT,
// answered from the table below (the key is not checked); 404 for a city it does not know.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class WeatherServer {
    // name, country, lat, lon, main, description, temp (K), pressure, humidity, temp_min, temp_max, wind speed
    static final String[][] CITIES = {
        {"London", "GB", "51.51", "-0.13", "Clouds", "broken clouds", "284.6", "1012", "81", "283.2", "285.9", "4.6"},
        {"Cairo", "EG", "30.06", "31.25", "Clear", "clear sky", "301.4", "1010", "35", "300.1", "302.6", "3.1"},
        {"Oslo", "NO", "59.91", "10.75", "Snow", "light snow", "270.9", "1021", "86", "269.5", "272.1", "2.4"},
    };

    static final String JSON = ("{'coord':{'lon':%4$s,'lat':%3$s},'weather':[{'main':'%5$s','description':'%6$s'}],"
            + "'main':{'temp':%7$s,'pressure':%8$s,'humidity':%9$s,'temp_min':%10$s,'temp_max':%11$s},"
            + "'wind':{'speed':%12$s},'sys':{'country':'%2$s'},'name':'%1$s'}").replace('\'', '"');

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/data/2.5/weather", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getRawQuery());
            String city = URLDecoder.decode(query.replaceAll("^(.*&)?q=([^&]*).*$", "$2"), "UTF-8");
            int status = 404;
            String body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
            for (String[] row : CITIES) {
                if (row[0].equalsIgnoreCase(city)) {
                    status = 200;
                    body = String.format(JSON, (Object[]) row);
                }
            }
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }
}

/*
 * A stand-in for the shop's server, which is not part of this project: it serves the shop's site
 * and the built jar, and answers the shop's CGI script (shop.cgi) in the protocol that
 * wl.CgiClient speaks. Its data (users, and a catalogue for each database) is read from the data
 * folder; the orders it is sent are kept in memory while it runs.
 *
 *   java stubs/ShopServer.java PORT SITE_FOLDER JAR_FOLDER DATA_FOLDER
 *
 * It listens on 127.0.0.1 only; port 0 takes a free port, and the port taken is printed.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServer
{
	static final String PROTOCOL = "Acmesoft WebShop Protocol 1.0";
	static final Charset KOI8 = Charset.forName("KOI8-R");

	static Path site, jars, data;
	static int clients;
	static Map<String, List<List<String>>> orders = new HashMap<>();

	public static void main(String[] args) throws IOException
	{
		site = Path.of(args[1]);
		jars = Path.of(args[2]);
		data = Path.of(args[3]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", ShopServer::handle);
		server.start();
		System.out.println("Shop stand-in listening on port " + server.getAddress().getPort());
	}

	static void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		byte[] body;
		String type = "text/plain";
		if(ex.getRequestMethod().equals("POST") && path.endsWith("/shop.cgi"))
		{
			body = cgi(new BufferedReader(new InputStreamReader(ex.getRequestBody(), KOI8))).getBytes(KOI8);
		}
		else
		{
			Path file = path.endsWith(".jar") ? jars.resolve(Path.of(path).getFileName().toString()) : site.resolve("." + path).normalize();
			if(!file.startsWith(site) && !file.startsWith(jars) || !Files.isRegularFile(file))
			{
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			body = Files.readAllBytes(file);
			if(path.endsWith(".jnlp"))
			{
				String base = "http://" + ex.getRequestHeaders().getFirst("Host") + path.substring(0, path.lastIndexOf('/') + 1);
				body = new String(body, "UTF-8").replace("$$codebase", base).getBytes("UTF-8");
				type = "application/x-java-jnlp-file";
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try(OutputStream os = ex.getResponseBody())
		{
			os.write(body);
		}
	}

	/**
	 * Reads the protocol line, version, database, command and the lines up to <THAT'S EOF>, and
	 * answers with the protocol line, a version, "Ok" or an error message, and the answer's lines.
	 */
	static synchronized String cgi(BufferedReader in) throws IOException
	{
		String protocol = in.readLine(), version = in.readLine(), db = in.readLine(), cmd = in.readLine();
		List<String> lines = new ArrayList<>();
		for(String line; (line = in.readLine()) != null && !line.equals("<THAT'S EOF>"); )
			lines.add(line);

		List<String> out = new ArrayList<>();
		String error = "Ok";
		Path catalog = data.resolve(db + ".catalog");
		if(!PROTOCOL.equals(protocol))
			error = "Unknown protocol: " + protocol;
		else if(db == null || db.contains("/") || !Files.isRegularFile(catalog))
			error = "Unknown database: " + db;
		else if(cmd.equals("REGISTER"))
			out.add("" + ++clients);
		else if(cmd.equals("UNREGISTER"))
		{
			if(clients > 0)
				clients--;
			else
				error = "Not registered";
		}
		else if(cmd.equals("CATALOG"))
			out.addAll(Files.readAllLines(catalog).stream().filter(s -> !s.isBlank() && !s.startsWith("#")).toList());
		else if(cmd.equals("LOGIN"))
			error = lines.size() == 2 && Files.readAllLines(data.resolve("users")).contains(lines.get(0) + "=" + lines.get(1)) ? "Ok" : "Wrong user or password";
		else if(cmd.equals("ORDER"))
		{
			if(lines.size() < 2)
				error = "Empty order";
			else
				orders.computeIfAbsent(db, k -> new ArrayList<>()).add(lines);
		}
		else if(cmd.equals("USERORDERS") || cmd.equals("ALLORDERS"))
		{
			List<List<String>> stored = orders.getOrDefault(db, List.of());
			for(int i = 0; i < stored.size(); i++)
			{
				List<String> order = stored.get(i);
				if(cmd.equals("USERORDERS") && !("|" + order.get(0) + "|").contains("|USER=" + lines.get(0) + "|"))
					continue;
				out.add("ORDER " + (i + 1));
				out.addAll(order);
				out.add("");
			}
		}
		else
			error = "Unknown command: " + cmd;

		StringBuilder reply = new StringBuilder(PROTOCOL + "\nShop stand-in 1.0\n" + error + "\n");
		if(error.equals("Ok"))
			for(String line : out)
				reply.append(line).append('\n');
		return reply.toString();
	}
}

// Substituta (stub) da página de detalhes da loja, que não se tem aqui: ver a documentação da classe.
package loja;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Substituta da página de detalhes da loja (play.google.com), que não se tem aqui. Serve por HTTPS,
 * em 127.0.0.1:443, /store/apps/details?id=PACOTE: uma página com div[itemprop=softwareVersion]
 * para cada pacote e versão recebidos; outro pacote dá 404. O certificado (target/loja.p12) é
 * gerado pelo build (prepara.sh); stubs/hosts aponta play.google.com para esta máquina.
 * Uso: java -cp target/test-classes loja.LojaStub br.com.calsalix.rootverify=1.3
 */
public class LojaStub {
	/** A mesma senha.loja do pom.xml */
	private static final char[] SENHA = "senhaloja".toCharArray();

	public static HttpsServer iniciar(Map<String, String> versoes) throws Exception {
		KeyStore chaves = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("target/loja.p12")) {
			chaves.load(in, SENHA);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(chaves, SENHA);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer servidor = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		servidor.setHttpsConfigurator(new HttpsConfigurator(ssl));
		servidor.createContext("/store/apps/details", troca -> {
			String versao = null;
			String consulta = troca.getRequestURI().getQuery();
			for (String parametro : (consulta == null ? "" : consulta).split("&")) {
				if (parametro.startsWith("id=")) {
					versao = versoes.get(parametro.substring(3));
				}
			}
			byte[] corpo = (versao == null ? "<html><body>Not found</body></html>"
					: "<html><body><div itemprop=\"softwareVersion\"> " + versao + " </div></body></html>")
					.getBytes(StandardCharsets.UTF_8);
			troca.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			troca.sendResponseHeaders(versao == null ? 404 : 200, corpo.length);
			troca.getResponseBody().write(corpo);
			troca.close();
		});
		servidor.start();
		return servidor;
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> versoes = new HashMap<>();
		for (String arg : args) {
			versoes.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
		}
		iniciar(versoes);
		System.out.println("Loja substituta em https://play.google.com (127.0.0.1:443): " + versoes);
	}
}

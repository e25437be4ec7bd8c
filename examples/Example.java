// Shows the library's calls on input it makes itself. Run after `mvn -B package`:
//   java -cp 'target/classes:target/lib/*' examples/Example.java [host:port user password]

import com.wm.data.IDataUtil;
import com.wm.driver.comm.b2b.WmMessage;
import com.wm.driver.comm.b2b.WmSecurityContext;
import com.wm.driver.comm.b2b.http.HTTPLink;
import com.wm.io.comm.CommException;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSRESTResource;
import com.wm.lang.ns.Namespace;
import com.wm.lang.ns.openapi.NSProviderDescriptor;
import com.wm.lang.ns.rest.ResourceOperation;
import com.wm.net.HTTPMethod;
import com.wm.util.coder.MultipartCoder;
import com.wm.util.comm.LinkParameters;
import com.wm.util.text.UUID;
import com.zallador.is.multipart.MultipartParsedContent;
import com.zallador.is.multipart.MultipartParsedContent.PartContent;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

/**
 * Runs three demos in one process on data it builds itself; only the third needs a server.
 */
public class Example {

	/**
	 * The first two steps always run; the third runs only when exactly three arguments are given,
	 * in the order host:port, user, password.
	 */
	public static void main(String[] args) throws Exception {
		// 1. Decode a multipart/form-data body holding a field and a file.
		byte[] body = ("--b\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\nNotes\r\n"
				+ "--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"notes.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nfirst line\r\nsecond line\r\n--b--\r\n").getBytes(StandardCharsets.UTF_8);
		// The boundary b named in the content type must match the --b lines of the body, and
		// body.length is passed as the length to read. The decoded IData holds the parsed parts
		// under the key parts.
		Object parts = IDataUtil.get(new MultipartCoder()
				.decode(new ByteArrayInputStream(body), "multipart/form-data; boundary=b", body.length).getCursor(), "parts");
		for (PartContent part : ((MultipartParsedContent) parts).getContents()) {
			// Each CRLF inside a part's content is printed as the literal text \r\n, so the
			// two-line file part still shows on one output line.
			System.out.printf("part %s, file %s, type %s: %s%n", part.getFieldName(), part.getFileName(), part.getContentType(),
					new String(part.getPartContent().readAllBytes(), StandardCharsets.UTF_8).replace("\r\n", "\\r\\n"));
		}

		// 2. Link a REST resource to an OpenAPI provider and resolve a request.
		Namespace ns = new Namespace();
		// Both operations share the template /pets/{id}, so one request path matches both and only
		// the HTTP method tells them apart.
		ns.putNode(new NSRESTResource(ns, NSName.create("pets:resource"), List.of(
				new ResourceOperation(HTTPMethod.GET, "/pets/{id}", NSName.create("pets:getPet")),
				new ResourceOperation(HTTPMethod.DELETE, "/pets/{id}", NSName.create("pets:deletePet")))));
		// The first descriptor starts from null data and gets the resource added; its data form
		// then seeds the second descriptor, so the lookups below run on a descriptor rebuilt from
		// data.
		NSProviderDescriptor linked = NSProviderDescriptor.create(ns, null);
		linked.addResource("pets:resource");
		NSProviderDescriptor provider = NSProviderDescriptor.create(ns, linked.getAsData());
		// Of the two registered operations, pets:getPet is the one bound to GET on this template.
		System.out.println("GET /pets/42 -> " + provider.getMatchingService("/pets/42", HTTPMethod.GET));
		// OPTIONS is passed as the request's method while asking which methods the path allows;
		// this template has GET and DELETE registered.
		System.out.println("allowed on /pets/42: " + provider.getAllowedMethodsForRequest("/pets/42", HTTPMethod.OPTIONS));

		// 3. Given host:port, user and password, connect to the server (or its stand-in) over HTTPLink.
		if (args.length == 3) {
			// The null client key means only the user and password are presented.
			HTTPLink link = new HTTPLink(new LinkParameters(args[0], new Properties(), new WmSecurityContext(args[1], args[2], null)));
			// A fresh uuid lets the reply be matched with this request; the properties are empty
			// and the data null.
			link.send(UUID.generate(), "wm.server:connect", new Properties(), null);
			// false makes receive wait for a reply instead of returning null at once.
			WmMessage reply = (WmMessage) link.receive(false);
			try {
				// Rethrows the CommException the reply carries, so the reply data is printed only
				// when there is none.
				WmMessage.checkForError(reply);
				System.out.println("connect reply: " + reply.getData());
			} catch (CommException e) {
				System.out.println("connect failed: " + e.getMessage());
			}
			// Closes the link after either outcome of the error check.
			link.disconnect();
		}
	}
}

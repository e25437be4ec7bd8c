/*
 * Tests an OpenAPI provider descriptor built over a Namespace. REST resources put into the
 * namespace are linked by name. Their operations merge into path items keyed by URL template. The
 * descriptor then resolves a request path and HTTP method to a service, with HEAD and OPTIONS
 * handled specially. Each descriptor's IData form (getAsData) is checked to rebuild an equal
 * descriptor through create. Deep clones are checked to stay independent of their source, and the
 * OpenAPI source text is saved to and loaded from a folder.
 */
package com.wm.lang.ns.openapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wm.app.b2b.client.InvalidRequestException;
import com.wm.data.IData;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSRESTResource;
import com.wm.lang.ns.Namespace;
import com.wm.lang.ns.openapi.models.Components;
import com.wm.lang.ns.openapi.models.HttpBasicAuthDefinition;
import com.wm.lang.ns.openapi.models.Info;
import com.wm.lang.ns.openapi.models.OAuthFlow;
import com.wm.lang.ns.openapi.models.OAuthFlows;
import com.wm.lang.ns.openapi.models.OpenApiOAuth2Definition;
import com.wm.lang.ns.openapi.models.PathItem;
import com.wm.lang.ns.openapi.models.Server;
import com.wm.lang.ns.rest.ResourceOperation;
import com.wm.lang.ns.rsd.Scopes;
import com.wm.net.HTTPMethod;
import com.zallador.util.IDataMap;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NSProviderDescriptorTest {

	/**
	 * JUnit makes a new instance per test, so each test starts with an empty namespace.
	 * addResource finds resources here by name.
	 */
	private final Namespace ns = new Namespace();

	private static ResourceOperation op(HTTPMethod method, String template, String service) {
		return new ResourceOperation(method, template, NSName.create(service));
	}

	/**
	 * Two resources share the template "/pets/{id}": GET comes from pets:resource and DELETE from
	 * pets:admin. Linking both leaves two paths holding four operations. create with null data
	 * starts an empty descriptor.
	 */
	private NSProviderDescriptor linkedProvider() {
		ns.putNode(new NSRESTResource(ns, NSName.create("pets:resource"), List.of(op(HTTPMethod.GET, "/pets", "pets:list"),
				op(HTTPMethod.POST, "/pets", "pets:add"), op(HTTPMethod.GET, "/pets/{id}", "pets:get"))));
		ns.putNode(new NSRESTResource(ns, NSName.create("pets:admin"), List.of(op(HTTPMethod.DELETE, "/pets/{id}", "pets:remove"))));
		NSProviderDescriptor provider = NSProviderDescriptor.create(ns, null);
		provider.addResource(List.of("pets:resource", "pets:admin"));
		return provider;
	}

	private static String service(NSProviderDescriptor provider, String path, HTTPMethod method) throws InvalidRequestException {
		return provider.getMatchingService(path, method).toString();
	}

	@Test
	void linkingResourcesMergesOperationsByPath() {
		Map<String, PathItem> paths = linkedProvider().getPaths();

		assertEquals(List.of("/pets", "/pets/{id}"), List.copyOf(paths.keySet()));
		assertEquals(Set.of(HTTPMethod.GET, HTTPMethod.POST), paths.get("/pets").getOperations().keySet());
		assertEquals(Set.of(HTTPMethod.GET, HTTPMethod.DELETE), paths.get("/pets/{id}").getOperations().keySet());
		assertEquals("pets:remove", paths.get("/pets/{id}").getOperations().get(HTTPMethod.DELETE).getServiceNSName().toString());
	}

	@Test
	void requestsResolveToTheServiceOfTheBestMatchingTemplate() throws Exception {
		NSProviderDescriptor linked = linkedProvider();
		NSProviderDescriptor provider = NSProviderDescriptor.create(ns, linked.getAsData());

		assertEquals("pets:get", service(provider, "/pets/42", HTTPMethod.GET));
		assertEquals("pets:get", service(provider, "/pets/42", HTTPMethod.HEAD));
		assertEquals("GET,DELETE", provider.getAllowedMethodsForRequest("/pets/42", HTTPMethod.OPTIONS));
		assertThrows(InvalidRequestException.class, () -> provider.getMatchingService("/pets/42/toys", HTTPMethod.GET));
		assertThrows(UnsupportedOperationException.class, () -> provider.getMatchingService("/pets", HTTPMethod.PUT));

		// With the literal "/pets/mine" beside "/pets/{id}", the literal wins for GET and HEAD.
		// DELETE still reaches pets:remove through the template, because the literal item has no
		// DELETE. OPTIONS on "/pets/mine", however, lists only the literal's GET.
		linked.addPath("/pets/mine", new PathItem.PathItemBuilder(NSName.create("pets:mine"))
				.setOperation(op(HTTPMethod.GET, "/pets/mine", "pets:mine")).build());
		NSProviderDescriptor withLiteral = NSProviderDescriptor.create(ns, linked.getAsData());
		assertEquals("pets:mine", service(withLiteral, "/pets/mine", HTTPMethod.GET));
		assertEquals("pets:mine", service(withLiteral, "/pets/mine", HTTPMethod.HEAD));
		assertEquals("pets:get", service(withLiteral, "/pets/7", HTTPMethod.GET));
		assertEquals("pets:remove", service(withLiteral, "/pets/mine", HTTPMethod.DELETE));
		assertEquals("GET", withLiteral.getAllowedMethodsForRequest("/pets/mine", HTTPMethod.OPTIONS));
		assertThrows(UnsupportedOperationException.class, () -> withLiteral.getMatchingService("/pets/mine", HTTPMethod.PUT));
	}

	@Test
	void templatesMatchWholeSegments() {
		TemplateTree tree = new TemplateTree(Set.of("/a/{x}/c.json"));
		assertEquals(List.of("/a/{x}/c.json"), tree.getMatchingTemplates("/a/b/c.json"));
		assertTrue(tree.getMatchingTemplates("/a/b/cxjson").isEmpty());
		assertTrue(tree.getMatchingTemplates("/a/b/d/c.json").isEmpty());
		assertTrue(tree.getMatchingTemplates("/a//c.json").isEmpty());
	}

	/**
	 * Sets every part of the descriptor that the data form carries, so a round trip covers all of
	 * them. Parts include version, info, a server, basic and OAuth2 password-flow schemes, an
	 * extension, the generated name maps, the grouping and the untitled prefix.
	 */
	private NSProviderDescriptor fullProvider() throws Exception {
		NSProviderDescriptor provider = linkedProvider();
		provider.setVersion("3.0.1");
		IDataMap info = new IDataMap();
		info.put("title", "Pets");
		info.put("version", "1.2");
		provider.setInfo(new Info(info.getIData()));
		provider.addServer(new Server("https://pets.example.com/v1"));
		OAuthFlows flows = new OAuthFlows();
		flows.setPassword(new OAuthFlow(null, "https://auth.example.com/token", null, List.of(new Scopes("read", "reads"))));
		IDataMap schemes = new IDataMap();
		schemes.put("basic", new HttpBasicAuthDefinition("basic", "plain").getIData());
		schemes.put("oauth", new OpenApiOAuth2Definition("oauth2", "oauth", null, flows).getIData());
		IDataMap components = new IDataMap();
		components.put("securitySchemes", schemes.getIData());
		provider.setComponents(new Components(components.getIData()));
		provider.addExtension("x-team", Map.of("name", "core"));
		provider.setGeneratedDoctypes(Map.of("Pet", NSName.create("pets.docs:Pet")));
		provider.setGeneratedServices(Map.of("getPet", NSName.create("pets:get")));
		provider.setGeneratedCallbackServices(Map.of("onAdd", NSName.create("pets.callbacks:onAdd")));
		provider.setGeneratedResources(Map.of("pets", NSName.create("pets:resource")));
		provider.setResourceGrouping("path");
		provider.setUntitledPrefix("_pets");
		return provider;
	}

	@Test
	void dataFormRoundTripsThroughCreate(@TempDir Path folder) throws Exception {
		NSProviderDescriptor provider = fullProvider();
		IData data = provider.getAsData();
		String text = data.toString();
		for (String part : List.of("version=3.0.1", "title=Pets", "https://pets.example.com/v1", "schemeName=basic",
				"tokenUrl=https://auth.example.com/token", "x-team", "pets.docs:Pet", "pets.callbacks:onAdd", "resourceGrouping=path",
				"untitledPrefix=_pets", "DELETE=[service=pets:remove")) {
			assertTrue(text.contains(part), part);
		}
		assertEquals(text, NSProviderDescriptor.create(ns, data).getAsData().toString());
		assertEquals(text, provider.getValues().toString());
		NSConsumerDescriptor consumer = NSConsumerDescriptor.create(ns, null);
		consumer.setVersion("3.0.1");
		consumer.setPaths(provider.getPaths());
		consumer.setComponents(provider.getComponents());
		IData consumerData = consumer.getAsData();
		assertTrue(consumerData.toString().contains("node_subtype=openAPIConsumer, version=3.0.1"));
		assertEquals(consumerData.toString(), NSConsumerDescriptor.create(ns, consumerData).getAsData().toString());
		String consumerText = consumer.getAsData().toString();
		NSConsumerDescriptor consumerCopy = (NSConsumerDescriptor) consumer.deepClone();
		consumerCopy.addServer(new Server("https://b.example.com"));
		consumerCopy.addExtension("x-more", 1);
		consumerCopy.removePath("/pets");
		assertEquals(consumerText, consumer.getAsData().toString());

		// The clone is taken before the original drops "/pets/{id}", and it still resolves
		// "/pets/1". So the clone does not share path maps with the descriptor it came from.
		NSProviderDescriptor copy = (NSProviderDescriptor) NSProviderDescriptor.create(ns, data).deepClone();
		provider.removePath("/pets/{id}");
		assertEquals(text, copy.getAsData().toString());
		assertEquals("pets:get", service(copy, "/pets/1", HTTPMethod.GET));

		// The source text is put into the data under OPENAPI_CONTENT, saved from the descriptor
		// built from that data, and read back by an empty descriptor. Loading from a folder that
		// does not exist throws IOException.
		IDataMap source = new IDataMap(provider.getAsData());
		source.put(NSProviderDescriptor.OPENAPI_CONTENT, "openapi: 3.0.1");
		NSProviderDescriptor.create(ns, source.getIData()).saveOpenAPISource(folder.toString());
		NSProviderDescriptor loaded = NSProviderDescriptor.create(ns, null);
		loaded.loadOpenAPISource(folder.toString());
		assertEquals("openapi: 3.0.1", loaded.getOpenAPISource().getSource());
		assertThrows(IOException.class, () -> loaded.loadOpenAPISource(folder.resolve("missing").toString()));
	}

	@Test
	void editsShowInTheDataForm() throws Exception {
		NSProviderDescriptor provider = fullProvider();
		Server second = new Server("http://localhost:5555");
		provider.addServer(second);
		provider.addPath("/owners", provider.getPaths().get("/pets"));
		provider.addExtension("x-limit", 10);
		String added = provider.getAsData().toString();
		assertTrue(added.contains("url=http://localhost:5555") && added.contains("/owners=") && added.contains("x-limit=10"));
		assertTrue(provider.getExtensionsAsJson().contains("\"x-limit\" : 10"));

		provider.removeServer(second);
		provider.removePath("/owners");
		provider.removeExtension("x-limit");
		String removed = provider.getAsData().toString();
		assertFalse(removed.contains("localhost") || removed.contains("/owners") || removed.contains("x-limit"));
		assertFalse(provider.getExtensionsAsJson().contains("x-limit"));
		assertNotEquals(added, removed);
	}
}

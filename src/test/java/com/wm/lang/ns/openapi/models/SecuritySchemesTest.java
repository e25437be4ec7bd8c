/*
 * Tests the OpenAPI security scheme models. HTTP basic, bearer and digest definitions and an
 * OAuth2 definition are rebuilt from their own IData and must give identical data. OAuth flows
 * check their URLs and scopes both when set and when parsed from data, refusing bad input with a
 * ServiceException of fixed text. Extensions convert between JSON objects and nested IData.
 */
package com.wm.lang.ns.openapi.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.wm.app.b2b.client.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataUtil;
import com.wm.lang.ns.rsd.Scopes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class SecuritySchemesTest {

	/**
	 * Builds a flow whose scope descriptions are "may " plus the scope name. The x-flow extension
	 * holds the token URL, or "implicit" when there is none. The description counts the scopes:
	 * flow(null, url, "read") gives one scope described as "may read" and "Flow with 1 scopes".
	 */
	private static OAuthFlow flow(String authorizationUrl, String tokenUrl, String... scopes) {
		List<Scopes> list = new ArrayList<>();
		for (String scope : scopes) {
			list.add(new Scopes(scope, "may " + scope));
		}
		OAuthFlow flow = new OAuthFlow(authorizationUrl, tokenUrl, "https://auth.example.com/refresh", list);
		flow.setExtentions(Map.of("x-flow", tokenUrl == null ? "implicit" : tokenUrl));
		flow.setDescription("Flow with " + scopes.length + " scopes");
		return flow;
	}

	private static void assertRefused(String message, Executable executable) {
		// Compares the whole message exactly, so any wording change in the models fails these
		// tests.
		assertEquals(message, assertThrows(ServiceException.class, executable).getMessage());
	}

	/**
	 * The data always holds a valid implicit flow first. The flow under key is appended after it,
	 * so a refusal shows that one bad flow fails the whole parse.
	 */
	private static IData flowsData(String key, OAuthFlow flow) {
		OAuthFlows flows = new OAuthFlows();
		flows.setImplicit(flow("https://auth.example.com/authorize", null, "read"));
		IData data = flows.getIData();
		data.getCursor().insertAfter(key, flow.getIData());
		return data;
	}

	@Test
	void schemesRoundTripThroughTheirData() {
		OAuthFlows flows = new OAuthFlows();
		flows.setImplicit(flow("https://auth.example.com/authorize", null, "read", "write"));
		flows.setPassword(flow(null, "https://auth.example.com/token", "read"));
		flows.setClientCredentials(flow(null, "https://auth.example.com/client"));
		flows.setAuthorizationCode(flow("https://auth.example.com/code", "https://auth.example.com/token2", "admin"));
		flows.setExtentions(Map.of("x-flows", List.of(1, 2)));
		flows.setDescription("All flows");

		HttpDefinition[] https = { new HttpBasicAuthDefinition("basicAuth", "plain"),
				new HttpBearerDefinition("jwtAuth", "JWT", "tokens"), new HttpDigestAuthDefinition("digestAuth", null) };
		for (HttpDefinition http : https) {
			IData data = http.getIData();
			HttpDefinition copy = http instanceof HttpBasicAuthDefinition ? new HttpBasicAuthDefinition(data)
					: http instanceof HttpBearerDefinition ? new HttpBearerDefinition(data) : new HttpDigestAuthDefinition(data);
			assertEquals(data.toString(), copy.getIData().toString());
			assertEquals(http.getSchemeName(), copy.getSchemeName());
		}
		assertEquals("JWT", new HttpBearerDefinition(https[1].getIData()).getBearerFormat());

		// All four flows go through the OAuth2 definition. Scope order is kept: index 1 of the
		// implicit scopes is "write", described as "may write".
		IData data = new OpenApiOAuth2Definition("oauth2", "oauth", "OAuth access", flows).getIData();
		OpenApiOAuth2Definition copy = new OpenApiOAuth2Definition(data);
		assertEquals(data.toString(), copy.getIData().toString());
		assertEquals("may write", copy.getOauthflows().getImplicit().getScopesList().get(1).getDescription());
		assertEquals("https://auth.example.com/token2", copy.getOauthflows().getAuthorizationCode().getTokenUrl());
	}

	@Test
	void implicitFlowNeedsAValidAuthorizationUrlAndScopes() {
		OAuthFlows flows = new OAuthFlows();
		assertRefused("The OAuth flow requires an authorization URL.", () -> flows.setImplicit(flow(null, null, "read")));
		assertRefused("The authorization URL \"auth.example.com\" is not a valid URL.",
				() -> flows.setImplicit(flow("auth.example.com", null, "read")));
		assertRefused("The implicit flow requires at least one scope.", () -> flows.setImplicit(flow("https://a.example.com", null)));
	}

	@Test
	void tokenFlowsNeedAValidTokenUrlAndAbortTheWholeParse() {
		assertRefused("The OAuth flow requires a token URL.",
				() -> OAuthFlows.createOauthFlows(flowsData(OAuthFlows.KEY_PASSWORD, flow(null, null))));
		assertRefused("The token URL \"http://bad host\" is not a valid URL.",
				() -> OAuthFlows.createOauthFlows(flowsData(OAuthFlows.KEY_CLIENT, flow(null, "http://bad host"))));
		assertRefused("The OAuth flow requires an authorization URL.",
				() -> OAuthFlows.createOauthFlows(flowsData(OAuthFlows.KEY_CODE, flow(null, "https://a.example.com/token"))));
		assertRefused("The token URL \"token\" is not a valid URL.",
				() -> OAuthFlows.createOauthFlows(flowsData(OAuthFlows.KEY_CODE, flow("https://a.example.com", "token"))));

		IData scheme = new OpenApiOAuth2Definition("oauth2", "oauth", null, new OAuthFlows()).getIData();
		IDataUtil.put(scheme.getCursor(), OpenApiOAuth2Definition.KEY_OAUTH_FLOWS, flowsData(OAuthFlows.KEY_PASSWORD, flow(null, "")));
		assertThrows(ServiceException.class, () -> new OpenApiOAuth2Definition(scheme));
	}

	@Test
	void extensionsRoundTripAsJsonObjectsOnly() throws Exception {
		String json = "{\"x-owner\":{\"team\":\"core\",\"size\":3},\"x-links\":[{\"rel\":\"self\"},{\"rel\":\"next\"}],"
				+ "\"x-tags\":[\"a\",1,true]}";
		OAuthFlow model = new OAuthFlow();
		assertEquals("", model.getExtensionsAsJson());
		model.setExtensionsAsJson(json);
		ObjectMapper mapper = new ObjectMapper();
		assertEquals(mapper.readTree(json), mapper.readTree(model.getExtensionsAsJson()));
		IData links = IDataUtil.getIData(model.getAsData().getCursor(), BaseModel.EXTENSIONS_KEY);
		assertEquals("next", IDataUtil.getString(IDataUtil.getIDataArray(links.getCursor(), "x-links")[1].getCursor(), "rel"));
		assertRefused("The extensions must be a JSON object, not an array.", () -> model.setExtensionsAsJson("[{\"a\":1}]"));
	}
}

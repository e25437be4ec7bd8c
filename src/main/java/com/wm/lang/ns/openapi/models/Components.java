/*
 * Reads an API's security schemes from IData into an ordered map and writes them back. The
 * constructor reads the inherited fields first. Then it turns each entry under securitySchemes
 * into a definition chosen by its type and scheme. getAsData appends the schemes after the
 * inherited fields.
 */
package com.wm.lang.ns.openapi.models;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.lang.ns.rsd.AbstractSecuritySchemeDefinition;
import com.zallador.util.IDataMap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The reusable parts of an API: its security schemes by name, with the inherited description and
 * extensions.
 */
public class Components extends BaseModel {

	private static final String SECURITY_SCHEMES_KEY = "securitySchemes";

	/**
	 * Insertion order keeps the schemes in the order they were read, which is the order getAsData
	 * writes them back.
	 */
	private final Map<String, AbstractSecuritySchemeDefinition> securitySchemes = new LinkedHashMap<>();

	/**
	 * Reads each security scheme by its type: "http" by its scheme name, "oauth2" as OAuth2.
	 * Schemes of other types are left out.
	 */
	public Components(IData data) {
		setFromData(data);
		// No securitySchemes entry leaves the map empty.
		IData schemes = new IDataMap(data).getAsIData(SECURITY_SCHEMES_KEY);
		if (schemes == null)
			return;
		IDataCursor cursor = schemes.getCursor();
		while (cursor.next()) {
			// Each value under securitySchemes must be an IData for this cast; a null result drops
			// the entry.
			AbstractSecuritySchemeDefinition scheme = createScheme((IData) cursor.getValue());
			if (scheme != null)
				securitySchemes.put(cursor.getKey(), scheme);
		}
		cursor.destroy();
	}

	private static AbstractSecuritySchemeDefinition createScheme(IData data) {
		IDataMap map = new IDataMap(data);
		String type = map.getAsString(AbstractSecuritySchemeDefinition.KEY_TYPE);
		// oauth2 is checked first because it needs no scheme value.
		if (OpenApiOAuth2Definition.DEFAULT_KEY_TYPE.equals(type))
			return new OpenApiOAuth2Definition(data);
		HttpDefinition.TYPE scheme = HttpDefinition.TYPE.value(map.getAsString(HttpDefinition.KEY_SCHEME));
		// Any type other than http or oauth2 is dropped. So is an http type whose scheme value
		// gives no constant.
		if (!HttpDefinition.HTTP_TYPE.equals(type) || scheme == null)
			return null;
		switch (scheme) {
		case BASIC:
			return new HttpBasicAuthDefinition(data);
		case BEARER:
			return new HttpBearerDefinition(data);
		// Every scheme constant other than BASIC and BEARER is read as digest.
		default:
			return new HttpDigestAuthDefinition(data);
		}
	}

	@Override
	public IData getAsData() {
		IData data = super.getAsData();
		IData schemes = IDataFactory.create();
		IDataCursor cursor = schemes.getCursor();
		for (Map.Entry<String, AbstractSecuritySchemeDefinition> scheme : securitySchemes.entrySet()) {
			cursor.insertAfter(scheme.getKey(), scheme.getValue().getIData());
		}
		cursor.destroy();
		// The securitySchemes key is written even when no scheme was kept.
		data.getCursor().insertAfter(SECURITY_SCHEMES_KEY, schemes);
		return data;
	}
}

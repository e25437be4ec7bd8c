/*
 * Models an OAuth2 security scheme: the parent's fields plus an OAuthFlows object under the
 * oauthflows key. Reading IData builds the flows through OAuthFlows.createOauthFlows, whose
 * setters validate each flow, so bad flow data raises a ServiceException during construction.
 */
package com.wm.lang.ns.openapi.models;

import com.zallador.util.IDataMap;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.lang.ns.rsd.AbstractSecuritySchemeDefinition;

public class OpenApiOAuth2Definition extends AbstractSecuritySchemeDefinition {

	private static final long serialVersionUID = 1L;
	public static final String DEFAULT_KEY_TYPE = "oauth2";
	public static final String KEY_OAUTH_FLOWS = "oauthflows";

	/**
	 * The scheme type passed to the parent is always oauth2, whatever type is given.
	 */
	public OpenApiOAuth2Definition(String type, String name, String description, OAuthFlows oauthflows) {
		super(DEFAULT_KEY_TYPE, name, description);
		this.oauthflows = oauthflows;

	}

	/**
	 * This initializer runs before each constructor body, so a flows argument given to the first
	 * constructor replaces it.
	 */
	private OAuthFlows oauthflows = new OAuthFlows();


	public OpenApiOAuth2Definition(IData securitySchemeDefinition) {
		setFromData(securitySchemeDefinition);
	}

	@Override
	public void setFromData(IData idata) {
		
		super.setIData(idata);
		IDataMap map = new IDataMap(idata);
		IData flowsData = map.getAsIData(KEY_OAUTH_FLOWS);
		
		// With a null flowsData, createOauthFlows returns a flows object with no flow set.
		oauthflows = OAuthFlows.createOauthFlows(flowsData);
	}
	
	@Override
	public IData getIData() {
		IData data = super.getIData();
		IDataCursor cursor = data.getCursor();
		cursor.insertAfter(KEY_OAUTH_FLOWS, oauthflows.getIData());
		cursor.destroy();
		return data;
	}

	/**
	 * Return the oauthflow object associated with this object.
	 *
	 * @return The oauthflows
	 */
	public OAuthFlows getOauthflows() {
		return oauthflows;
	}

	public void setOauthflows(OAuthFlows oauthflows) {
		this.oauthflows = oauthflows;
	}

}

package com.wm.lang.ns.openapi.models;

import com.zallador.util.IDataMap;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.ValuesEmulator;
import com.wm.lang.ns.rsd.Scopes;
import com.wm.util.coder.IDataCodable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One OAuth flow: its URLs, its scopes and the inherited description and extensions.
 */
public class OAuthFlow extends BaseModel implements IDataCodable, Serializable {

	private static final long serialVersionUID = 1L;
	private String authorizationUrl;
	private String tokenUrl;
	private String refreshUrl;
	private List<Scopes> scopeList = new ArrayList<>();

	public static final String KEY_AUTHORIZATIONURL = "authorizationUrl";
	public static final String KEY_TOKENURL = "tokenUrl";
	public static final String KEY_REFRESHURL = "refreshUrl";
	public static final String KEY_SCOPES = "scopes";


	public OAuthFlow(String authorizationUrl, String tokenUrl, String refreshUrl, List<Scopes> scopeList) {
		this.authorizationUrl = authorizationUrl;
		this.tokenUrl = tokenUrl;
		// The list is stored by reference, not copied.
		this.scopeList = scopeList;
		this.refreshUrl = refreshUrl;
	}

	/**
	 * get IData for OAuth Flow
	 *
	 */
	@Override
	public IData getIData() {

		// Description and extensions come first. The URL keys are written even when null.
		IData idata = super.getAsData();
		IDataCursor cursor = idata.getCursor();

		cursor.insertAfter(KEY_AUTHORIZATIONURL, authorizationUrl);
		cursor.insertAfter(KEY_TOKENURL, tokenUrl);
		cursor.insertAfter(KEY_REFRESHURL, refreshUrl);

		IData scopesdata = IDataFactory.create();
		IDataCursor scopecursor = scopesdata.getCursor();

		  // Each scope becomes a name-to-description entry. The list must not be null here.
		  this.scopeList.forEach(s -> scopecursor.insertAfter(s.getName() , s.getDescription()));

		cursor.insertAfter(KEY_SCOPES, scopesdata);
		
		

		cursor.destroy();

		return idata;
	}

	/**
	 * Getter for authorization URL
	 *
	 * @return authorization URL
	 */
	public String getAuthorizationUrl() {
		return authorizationUrl;
	}

	/**
	 * Setter for authorization URL
	 *
	 * @param authorizationUrl
	 */
	public void setAuthorizationUrl(String authorizationUrl) {
		this.authorizationUrl = authorizationUrl;
	}

	/**
	 * Getter for token URL key
	 *
	 * @return String tokenUrl
	 */
	public String getTokenUrl() {
		return tokenUrl;
	}

	/**
	 * Setter for toke URL Key
	 *
	 * @param tokenUrl
	 */
	public void setTokenUrl(String tokenUrl) {
		this.tokenUrl = tokenUrl;
	}

	/**
	 * Getter for refresh URL key
	 *
	 * @return String refreshUrl
	 */
	public String getRefreshUrl() {
		return refreshUrl;
	}

	/**
	 * Setter for Refresh URL key
	 *
	 * @param refreshUrl
	 */
	public void setRefreshUrl(String refreshUrl) {
		this.refreshUrl = refreshUrl;
	}


	public OAuthFlow refreshUrl(String refreshUrl) {
		this.refreshUrl = refreshUrl;
		return this;
	}

	/**
	 * Return the list of scopes
	 *
	 * @return The list of scopes
	 */
	public List<Scopes> getScopesList() {
		return scopeList;
	}

	/**
	 * Set the list of scopes, not the map.
	 *
	 */
	public void setScopesList(List<Scopes> scopeList) {
		this.scopeList = scopeList;
	}


	public OAuthFlow() {

	}

	/**
	 * Does nothing; flows are read from IData through createFlow.
	 */
	@Override
	public void setIData(IData idata) {

	}

	/**
	 * Scopes are appended to this instance's own list, and that same list is given to the new
	 * flow. Callers therefore use a fresh instance per call, otherwise scopes accumulate.
	 */
	public OAuthFlow createFlow(IData securityIdata) {
		OAuthFlow oauthflow = new OAuthFlow();
		IDataMap map = new IDataMap(securityIdata);

		IData scopedata = map.getAsIData(KEY_SCOPES);
		String[] kArray = ValuesEmulator.getKeys(scopedata);

		oauthflow.setAuthorizationUrl(map.getAsNonEmptyString(KEY_AUTHORIZATIONURL));
		oauthflow.setTokenUrl(map.getAsNonEmptyString(KEY_TOKENURL));
		oauthflow.setRefreshUrl(map.getAsNonEmptyString(KEY_REFRESHURL));
		for (String str : kArray) {
			String desVal = ValuesEmulator.getString(scopedata, str);
			// Null or blank descriptions are stored as "".
			if (desVal == null || desVal.trim().isEmpty()) {
				desVal = "";
			}
			scopeList.add(new Scopes(str, desVal));
		}

		oauthflow.setScopesList(scopeList);
		
		// The description and extensions stay null when the document has no such keys.
		oauthflow.setFromData(securityIdata);

		return oauthflow;
	}

}

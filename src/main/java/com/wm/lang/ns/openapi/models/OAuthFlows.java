package com.wm.lang.ns.openapi.models;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.util.coder.IDataCodable;

import java.io.Serializable;

/**
 * model class for OAuthFlows
 *
 */
public class OAuthFlows extends BaseModel implements IDataCodable, Serializable {

	private static final long serialVersionUID = 1L;

	private OAuthFlow implicit;

	private OAuthFlow password;

	private OAuthFlow clientCredentials;

	private OAuthFlow authorizationCode;

	public static final String KEY_IMPLICIT = "implicit";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_CLIENT = "clientCredentials";
	public static final String KEY_CODE = "authorizationCode";


	/**
	 * Only non-null flows are written, always in the order implicit, password, clientCredentials,
	 * authorizationCode.
	 */
	@Override
	public IData getIData() {
		IData idata = super.getAsData();
		IDataCursor cursor = idata.getCursor();


		if (implicit != null) {
			cursor.insertAfter(KEY_IMPLICIT, implicit.getIData());
		}
		if (password != null) {
			cursor.insertAfter(KEY_PASSWORD, password.getIData());
		}
		if (clientCredentials != null) {
			cursor.insertAfter(KEY_CLIENT, clientCredentials.getIData());
		}
		if (authorizationCode != null) {
			cursor.insertAfter(KEY_CODE, authorizationCode.getIData());
		}
		cursor.destroy();
		return idata;
	}
	
	/**
	 * Null input gives a flows object with nothing set. Keys other than the four flow names are
	 * ignored, including the description and extensions, which are read separately.
	 */
	public static OAuthFlows createOauthFlows(IData securityIdata) {
		OAuthFlows flows = new OAuthFlows();
		if (securityIdata != null) {
			
			flows.setFromData(securityIdata);
			
			IDataCursor oauthCursor = securityIdata.getCursor();
			while (oauthCursor.next()) {
				// A fresh instance per entry, because createFlow appends scopes to the instance it
				// is called on.
				OAuthFlow oauthFlow = new OAuthFlow();
				String key = oauthCursor.getKey();
				// A value that is not IData, such as the description, is no flow.
				IData flowData = oauthCursor.getValue() instanceof IData ? (IData) oauthCursor.getValue() : null;
				if (key.equals(KEY_CLIENT)) {
					// The setters validate, so an invalid flow throws ServiceException and aborts
					// the whole parse.
					flows.setClientCredentials(oauthFlow.createFlow(flowData));
				} else if (key.equals(KEY_CODE)) {
					flows.setAuthorizationCode(oauthFlow.createFlow(flowData));
				} else if (key.equals(KEY_IMPLICIT)) {
					flows.setImplicit(oauthFlow.createFlow(flowData));
				} else if (key.equals(KEY_PASSWORD)) {
					flows.setPassword(oauthFlow.createFlow(flowData));
				}

			}
			oauthCursor.destroy();
		}
		return flows;
	}


	/**
	 * Getter for the implicit flow
	 *
	 * @return The OAuthFlow object
	 */
	public OAuthFlow getImplicit() {
		return implicit;
	}

	/**
	 * set the implicit object for OAuth flows
	 *
	 * @param implicit
	 *            flow object
	 *
	 */
	public void setImplicit(OAuthFlow implicit) {
		// Null clears the flow without validation.
		if (implicit != null) {
			FlowValidator.validateImplicit(implicit);
		}

		this.implicit = implicit;
	}

	/**
	 * Returns the password flow object
	 *
	 * @return The OAuthFlow object
	 */
	public OAuthFlow getPassword() {
		return password;
	}

	/**
	 * Set the password object for OAuth flows
	 *
	 * @param password
	 *
	 */
	public void setPassword(OAuthFlow password) {
		if (password != null) {
			FlowValidator.validatePassword(password);
		}
		this.password = password;
	}

	/**
	 * Return the client Credential flow object
	 *
	 * @return The OAuthFlow object
	 */
	public OAuthFlow getClientCredentials() {
		return clientCredentials;
	}

	/**
	 * Set the client credential flow object
	 *
	 * @param clientCredentials
	 *            Credential flow
	 *
	 */
	public void setClientCredentials(OAuthFlow clientCredentials) {
		if (clientCredentials != null) {
			FlowValidator.validateClientCredentials(clientCredentials);
		}
		this.clientCredentials = clientCredentials;
	}

	/**
	 * @return the authorizationCode
	 */
	public OAuthFlow getAuthorizationCode() {
		return authorizationCode;
	}

	/**
	 * @param authorizationCode
	 *            the authorizationCode to set
	 */
	public void setAuthorizationCode(OAuthFlow authorizationCode) {
		if (authorizationCode != null) {
			FlowValidator.validateCode(authorizationCode);
		}
		this.authorizationCode = authorizationCode;
	}

	/**
	 * Does nothing; reading from IData goes through createOauthFlows.
	 */
	@Override
	public void setIData(IData idata) {

	}

}

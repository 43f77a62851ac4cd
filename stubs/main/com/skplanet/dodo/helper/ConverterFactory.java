/*
 * Stand-in for the OneStore IAP SDK (unreachable from here; no entry point of this build reaches it): parses store replies.
 */
package com.skplanet.dodo.helper;

import com.skplanet.dodo.pdu.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ConverterFactory {
	private static final Converter sConverter = new Converter();

	public static Converter getConverter() {
		return sConverter;
	}

	public static class Converter {
		/** Returns null when the reply is not a JSON object with a "result". */
		public Response fromJson(String json) {
			try {
				JSONObject result = new JSONObject(json).getJSONObject("result");
				Response response = new Response();
				response.result.code = result.optString("code");
				response.result.txid = result.optString("txid");
				response.result.receipt = result.optString("receipt");
				return response;
			} catch (JSONException e) {
				return null;
			}
		}

		public Response fromJson2VerifyReceipt(String json) {
			return fromJson(json);
		}
	}
}

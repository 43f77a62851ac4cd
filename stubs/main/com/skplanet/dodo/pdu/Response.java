/*
 * Stand-in for the OneStore IAP SDK (unreachable from here; no entry point of this build reaches it): a parsed store reply.
 */
package com.skplanet.dodo.pdu;

public class Response {
	public final Result result = new Result();

	public static class Result {
		public String code;
		public String txid;
		public String receipt;
	}
}

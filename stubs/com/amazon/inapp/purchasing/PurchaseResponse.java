// Stand-in for Amazon in-app purchasing's PurchaseResponse (request id and status of a purchase request).
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
	public enum PurchaseRequestStatus {
		SUCCESSFUL, FAILED, INVALID_SKU
	}

	private final String _requestId;
	private final PurchaseRequestStatus _status;

	public PurchaseResponse(String requestId, PurchaseRequestStatus status) {
		_requestId = requestId;
		_status = status;
	}

	public PurchaseRequestStatus getPurchaseRequestStatus() {
		return _status;
	}

	public String getRequestId() {
		return _requestId;
	}
}

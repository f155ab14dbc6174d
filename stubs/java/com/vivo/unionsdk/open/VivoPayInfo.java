/* Stand-in for vivo's billing SDK (not rebuilt here): one payment order. */
package com.vivo.unionsdk.open;

public class VivoPayInfo {
	public final String productName;
	public final String productDesc;
	public final String productPrice;
	public final String accessKey;
	public final String appId;
	public final String transNo;
	public final String uid;

	public VivoPayInfo(String productName, String productDesc, String productPrice, String accessKey, String appId,
			String transNo, String uid) {
		this.productName = productName;
		this.productDesc = productDesc;
		this.productPrice = productPrice;
		this.accessKey = accessKey;
		this.appId = appId;
		this.transNo = transNo;
		this.uid = uid;
	}
}

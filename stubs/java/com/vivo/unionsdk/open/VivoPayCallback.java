/* Stand-in for vivo's billing SDK (not rebuilt here): the pay result callback. */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
	void onVivoPayResult(String transNo, boolean payResultFlag, String msg);
}

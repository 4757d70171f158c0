// Stand-in for the felpay library's PayTypeUtil: the list of active pay types.
package com.solbelor.pay;

import java.util.ArrayList;
import java.util.List;

public class PayTypeUtil {
	private static final int PAY_TYPE_CHECKOUT = 1;
	private static final List<Integer> _activeTypes = new ArrayList<Integer>();

	public static void addCheckout() {
		if (!_activeTypes.contains(PAY_TYPE_CHECKOUT)) {
			_activeTypes.add(PAY_TYPE_CHECKOUT);
		}
	}

	public static int[] getActivePayType() {
		int[] types = new int[_activeTypes.size()];
		for (int i = 0; i < types.length; i++) {
			types[i] = _activeTypes.get(i);
		}
		return types;
	}
}

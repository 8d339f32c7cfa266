/*
 * Response with status, message and wallet info: money, withdraw amount and the is_able and
 * has_alipay integer flags.
 */
package com.jaltarex.bean.second;

public class Wallet {

	public String status;
	public String mess;
	public WalletInfo wallet_info;

	public class WalletInfo {
		public int is_able;
		public int has_alipay;
		public int money;
		public int withdraw;
	}
}

package com.jaltarex.bean.getPrice;

/** Reply of Person/getPrice: the quote for a scenic spot; money in fen, time as "H.D" hours. */
public class GetPriceBean {
	private String status;
	private Info info;

	public String getStatus() {
		return status;
	}

	public Info getInfo() {
		return info;
	}

	public static class Info {
		private String name;
		private String time;
		private String price;
		private String derate;
		private String ticket;
		private String total;

		public String getName() {
			return name;
		}

		public String getTime() {
			return time;
		}

		public String getPrice() {
			return price;
		}

		public String getDerate() {
			return derate;
		}

		public String getTicket() {
			return ticket;
		}

		public String getTotal() {
			return total;
		}
	}
}

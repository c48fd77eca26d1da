package net.obdato.app.extranet.cmls.ui.customer;

/**
 * 租赁客户录入: the customer entry form for rental customers (type 10, rent in 元/月).
 */
public class RentCustomerAddFragment extends DealCustomerAddFragment {

	public RentCustomerAddFragment() {
		customerType = "10";
		priceUnit = "元/月";
	}
}

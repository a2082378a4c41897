package unnamed;

/**
 * Where a ResponseWaiter leaves the account status it waited for; received tells whether it came.
 */
class ResponseHolder {
	/**
	 * Both start at Java defaults, false and null; no constructor sets them.
	 */
	boolean received;
	AccountStatus response;
}

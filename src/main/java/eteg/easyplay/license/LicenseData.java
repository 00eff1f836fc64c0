/*
 * Serializable holder for two long counters (tryCounter, timeCounter) and two strings (clientId,
 * registerKey), read and written only through plain getters and setters.
 */
package eteg.easyplay.license;

import java.io.Serializable;

public class LicenseData implements Serializable{
	/**
	 * Java serialization checks this value, so changing it stops earlier serialized instances from
	 * being read back.
	 */
	static final long serialVersionUID = -3744931524978710475L;
	
	private long tryCounter;
	private long timeCounter;
	private String clientId;
	private String registerKey;
	
	/**
	 * Defaults are tryCounter 0 and timeCounter 1, and both strings are empty rather than null.
	 */
	public LicenseData(){
		setTryCounter(0);
		setTimeCounter(1);
		setRegisterKey("");
		setClientId("");
	}

	public long getTryCounter() {
		return tryCounter;
	}

	public void setTryCounter(long tryCounter) {
		this.tryCounter = tryCounter;
	}

	public long getTimeCounter() {
		return timeCounter;
	}

	public void setTimeCounter(long timeCounter) {
		this.timeCounter = timeCounter;
	}

	public String getRegisterKey() {
		return registerKey;
	}

	public void setRegisterKey(String registerKey) {
		this.registerKey = registerKey;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	
}

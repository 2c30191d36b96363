// Stand-in for the PassGuard SDK (cn.passguard), which no registry serves: what the field runs when its keyboard closes.
package cn.passguard;

public interface doAction {
	void doActionFunction();

	void finish();
}

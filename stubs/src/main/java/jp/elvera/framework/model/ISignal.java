// Stand-in for the host program: the signals of one sample and measurement (NaN = missing).
package jp.elvera.framework.model;

public interface ISignal {
	float getProcessedSignal();

	float getCh1RawSignal();

	float getCh1Reserved();

	float getCh2RawSignal();

	float getCh2Reserved();
}

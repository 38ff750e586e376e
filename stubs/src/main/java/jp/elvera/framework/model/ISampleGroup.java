// Stand-in for the host program: a group of samples of a dataset.
package jp.elvera.framework.model;

import jp.elvera.framework.IIdentified;
import jp.elvera.framework.INamed;

public interface ISampleGroup extends IIdentified, INamed {
	IDataset getDataset();

	ISample[] getSamples();

	/** Null if the group has no value for the parameter. */
	IParameterValue getParameterValue(IParameter parameter);
}

// Stand-in for the host program: a dataset: sample groups over parameters.
package jp.elvera.framework.model;

import jp.elvera.framework.IIdentified;
import jp.elvera.framework.INamed;

public interface IDataset extends IIdentified, INamed {
	ISampleGroup[] getSampleGroups();

	ISampleGroup getSampleGroup(String id);

	IParameter[] getParameters();

	ISeries getSeries();
}

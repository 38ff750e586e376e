// Stand-in for the host program: the format of a sample file.
package jp.elvera.framework.model;

public interface ISampleFileFormat {
}

// Stand-in for the host program: how a sample was imported.
package jp.elvera.framework.model;

public class SampleImportInformation {
}

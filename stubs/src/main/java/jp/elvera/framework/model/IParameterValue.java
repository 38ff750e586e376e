// Stand-in for the host program: a value of a parameter with its colour.
package jp.elvera.framework.model;

import java.awt.Color;

public interface IParameterValue {
	Color getColor();

	Object getValue();
}

package jp.elvera.systemplugins;

/**
 * Where a score of Measurement to Region comes from.
 */
enum ScoreType {
	SIGNAL, FLAG, MEASUREMENT_VALUE
}

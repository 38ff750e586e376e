package jp.elvera.systemplugins;

/**
 * サンプル表の先頭に固定で並ぶ列。ordinal() がモデルの列インデックスになる。
 */
enum SampleColumn {
	/** サンプルID(非表示) */
	SAMPLE_ID,
	/** サンプルを持つ系列名の集合(非表示) */
	SERIES_NAMES,
	/** チェック */
	SELECTION,
	/** 系列で使用中 */
	IN_USE
}

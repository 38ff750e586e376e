package jp.elvera.systemplugins;

import java.util.Objects;

/**
 * 検索パネルのリストアイテム
 */
class MeasurementListItem {
    
    /** 測定リストID */
    final String id;
    /** 測定リスト名 */
    final String name;
    /** 測定数 */
    final int size;
    /** 冗長度 */
    float redundancy;
    /** フォルダーパス表記 */
    final String folderPath;

    /**
     * パラメーターを指定して検索パネルの検索リストアイテムを初期化します。
     * 
     * @param searchPanel 検索パネル
     * @param id 測定リストID
     * @param name 測定リスト名
     * @param size 測定数
     * @param folderPath フォルダーパス表記
     */
    MeasurementListItem(SearchPanel searchPanel, String id, String name, int size, String folderPath) {
        // The search panel is only checked for null here; it is not stored, so the item carries
        // just its own values.
        Objects.requireNonNull(searchPanel);
        this.id = id;
        this.name = name;
        this.size = size;
        this.folderPath = folderPath;
    }
    
    /**
     * 測定リストIDを取得します。
     * 
     * @return 測定リストID
     */
    String getId() {
        return id;
    }
    
    /**
     * 測定リスト名を取得します。
     * 
     * @return 測定リスト名
     */
    String getName() {
        return name;
    }
    
    /**
     * 測定数を取得します。
     * 
     * @return 測定数
     */
    int getSize() {
        return size;
    }
    
    /**
     * 冗長度を取得します。
     * 
     * @return 冗長度
     */
    float getRedundancy() {
        return redundancy;
    }
    
    /**
     * 冗長度を設定します。
     * 
     * @param redundancy 設定する冗長度
     */
    void setRedundancy(float redundancy) {
        // Redundancy is the one mutable field. It stays 0 until the panel's redundancy pass sets
        // it, as a percentage such as 25.0.
        this.redundancy = redundancy;
    }
    
    /**
     * フォルダーパス表記を取得します。
     * 
     * @return フォルダーパス表記
     */
    String getFolderPath() {
        return folderPath;
    }
}

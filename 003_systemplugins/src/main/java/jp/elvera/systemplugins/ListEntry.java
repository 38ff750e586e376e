package jp.elvera.systemplugins;

/**
 * Named list entry with an id, a count, a score and a description.
 *
 */
class ListEntry {

    /**
     * Constructor
     */
    ListEntry(SearchPanel owner, String name, String id, int count, String desc)
    {
        this.owner = owner;
        this.name = name;
        this.id = id;
        this.count = count;
        this.description = desc;
    }
    
    // get name of List element
    String getName() {
        return name;
    } // getName

    // get id of List element
    String getId() {
        return id;
    } // getId

    // get count of List element
    int getCount() {
        return count;
    } // getCount

    // get score of List element
    float getScore() {
        // Not set by the constructor; 0 until setScore() is called.
        return score;
    } // getScore

    // set score of List element
    void setScore(float score) {
        this.score = score;
    } // setScore

    // get description
    String getDescription() {
        return description;
    } // getDescription

    final String name;
    final String id;
    final String description;
    final int count;
    /**
     * The only mutable field; everything else is fixed at construction.
     */
    float score;
    final SearchPanel owner;

} // ListEntry

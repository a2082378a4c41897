/*
 * Stores an int and a CellData per row and column in jagged arrays, with columns reordered so that
 * flagged points come first. Rows for flagged points hold all n columns. Other rows hold only the
 * flagged columns, so callers may address only flagged columns in unflagged rows.
 */
package unnamed;

final class IndexMap {
    private int[][] values;
    private CellData[][]    cells;
    private int[]   order;

    IndexMap(boolean[] points) {
        int strictMin = 0;

        int n = points.length;
        order = new int[n];

        // Flagged points take slots 0..k-1 in index order and the rest take k..n-1; flags
        // {F,T,F,T} give order {2,0,3,1}.
        for(int i = 0; i < n; i++) {
            if(!points[i]) continue;
            order[i] = strictMin++;
        }

        int looseMin = strictMin;
        for(int i = 0; i < n; i++) {
            if(points[i]) continue;
            order[i] = looseMin++;
        }

        values = new int[n][];
        cells = new CellData[n][];
        for(int y = 0; y < n; y++) {
            values[y] = new int[points[y] ? n : strictMin];
            for(int x = 0; x < values[y].length; x++) {
                // Every value starts at 999990 until setValue or setCell replaces it.
                values[y][x] = 999990;
            }

            cells[y] = new CellData[values[y].length];
        }
    }

    public void setValue(int row, int column, int value) {
        values[row][order[column]] = value;
    }

    public int getValue(int row, int column) {
        return values[row][order[column]];
    }

    public CellData getCell(int row, int column) {
        return cells[row][order[column]];
    }

    public CellData createCell(int row, int column) {
        // Replaces any existing cell at that position and returns the new one.
        return cells[row][order[column]] = new CellData();
    }

    public void setCell(int row, int column, int value, int separators, int validPairs) {
        setValue(row,column,value);
        createCell(row,column).set(separators,validPairs);
    }
}

/*
 * Keeps the downloaded SenseME package record in the SenseME table, with lookups by url or of any
 * row.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.rentavan.melo.thirds.av.agora.beauty.bean.SenseMEEntity;

/** The downloaded SenseME package (one row at most). */
@Dao
public interface SenseMeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SenseMEEntity entity);

    /**
     * Returns null when no row has this url.
     */
    @Query("SELECT * FROM SenseME WHERE url = :url LIMIT 1")
    SenseMEEntity findByUrl(String url);

    /**
     * Returns any one row, since no order is given, or null when the table is empty.
     */
    @Query("SELECT * FROM SenseME LIMIT 1")
    SenseMEEntity queryFirst();

    /**
     * Removes every row in the table.
     */
    @Query("DELETE FROM SenseME")
    void deleteAll();
}

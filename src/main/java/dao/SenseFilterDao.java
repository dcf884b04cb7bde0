/*
 * Stores downloaded filter records in the SenseFilter table and finds them by checksum.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.rentavan.melo.thirds.av.agora.beauty.bean.FilterItem;

/** Downloaded beauty filters. */
@Dao
public interface SenseFilterDao {
    /**
     * A row with the same primary key is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FilterItem item);

    /**
     * Returns null when no row has this md5.
     */
    @Query("SELECT * FROM SenseFilter WHERE md5 = :md5 LIMIT 1")
    FilterItem findByMd5(String md5);
}

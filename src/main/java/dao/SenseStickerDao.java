/*
 * Stores downloaded sticker records in the SenseSticker table and finds them by checksum.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.rentavan.melo.thirds.av.agora.beauty.bean.StickerItem;

/** Downloaded stickers. */
@Dao
public interface SenseStickerDao {
    /**
     * A row with the same primary key is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StickerItem item);

    /**
     * Returns null when no row has this md5.
     */
    @Query("SELECT * FROM SenseSticker WHERE md5 = :md5 LIMIT 1")
    StickerItem findByMd5(String md5);
}

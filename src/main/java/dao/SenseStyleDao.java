package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.rentavan.melo.thirds.av.agora.beauty.bean.StyleBean;

/** Downloaded makeup styles and the strength each is applied with. */
@Dao
public interface SenseStyleDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StyleBean item);

    /** Stores the item as it is now, replacing the row of the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(StyleBean item);

    @Query("SELECT * FROM SenseStyle WHERE md5 = :md5 LIMIT 1")
    StyleBean findByMd5(String md5);

    @Query("SELECT * FROM SenseStyle WHERE id = :id LIMIT 1")
    StyleBean findById(int id);
}

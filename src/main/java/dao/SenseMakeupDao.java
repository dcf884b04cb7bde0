package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.rentavan.melo.thirds.av.agora.beauty.bean.MakeupsItem;

/** Downloaded makeups and the strength each is applied with. */
@Dao
public interface SenseMakeupDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MakeupsItem item);

    /** Stores the item as it is now, replacing the row of the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(MakeupsItem item);

    @Query("SELECT * FROM SenseMakeup WHERE md5 = :md5 LIMIT 1")
    MakeupsItem findByMd5(String md5);

    @Query("SELECT * FROM SenseMakeup WHERE id = :id LIMIT 1")
    MakeupsItem findById(int id);
}

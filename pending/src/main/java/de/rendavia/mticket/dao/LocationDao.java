package de.rendavia.mticket.dao;

import de.rendavia.mticket.model.location.BaseLocationEntity;

import haf.g01;
import haf.ih2;
import haf.xy9;

import java.util.List;

public interface LocationDao {
    Object delete(BaseLocationEntity baseLocationEntity, g01<? super xy9> continuation);

    Object delete(String str, g01<? super xy9> continuation);

    Object deleteAll(g01<? super xy9> continuation);

    ih2<List<BaseLocationEntity>> getAll();

    Object insertAll(List<BaseLocationEntity> list, g01<? super xy9> continuation);
}

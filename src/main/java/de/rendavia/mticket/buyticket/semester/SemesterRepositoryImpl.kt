package de.rendavia.mticket.buyticket.semester

import de.rendavia.mticket.model.manifest.Semester
import de.rendavia.mticket.model.semester.SemesterEntity
import haf.SemesterDto
import java.time.ZoneOffset

/**
 * Implementation of [SemesterRepository]. Currently used as an abstraction / interface to
 * [SemesterDao].
 */
class SemesterRepositoryImpl(private val semesterDao: SemesterDao) : SemesterRepository {

    /** Semester type for which all semesters are returned, unfiltered. */
    private var typeNone = 0

    /**
     * Maps the model class [Semester] to the entity class [SemesterEntity].
     */
    private fun toEntity(semester: Semester): SemesterEntity {
        return with(semester) {
            // A model semester with a null name throws NullPointerException here, failing the
            // whole insertAll batch.
            SemesterEntity(id, semesterType, name!!, begin, end)
        }
    }

    /**
     * Maps the entity class [SemesterEntity] to the model class [Semester].
     */
    private fun toModel(entity: SemesterEntity): Semester = with(entity) {
        Semester(id, semesterType, name, begin, end)
    }

    override suspend fun deleteAll() {
        semesterDao.deleteAll()
    }

    override suspend fun getAllSemesters(): List<Semester> {
        return semesterDao.getAll().map { entity -> toModel(entity) }
    }

    override suspend fun getSemestersWithType(type: Int): List<Semester> {
        // Type 0 means no filter, so it returns every stored semester rather than those with type
        // 0.
        return if (type != typeNone) {
            semesterDao.getSemesterByType(type).map { entity -> toModel(entity) }
        } else {
            getAllSemesters()
        }
    }

    override suspend fun insertAll(list: List<Semester>) {
        semesterDao.insertAll(list.map { semester ->
            toEntity(semester)
        })
    }

    override suspend fun insertAllDto(list: List<Pair<Int, SemesterDto>>) {
        // The pair's first value is the semester type and the second is the DTO.
        semesterDao.insertAll(list.map { intAndDto ->
            toEntity(intAndDto.second, intAndDto.first)
        })
    }

    private fun toEntity(dto: SemesterDto, type: Int): SemesterEntity {
        // Dates become UTC midnight in epoch millis, e.g. 1970-01-02 gives 86400000; a missing
        // date is stored as -1.
        val beginEpoch = dto.begin?.atStartOfDay()?.toInstant(ZoneOffset.UTC)?.toEpochMilli() ?: -1L
        val endEpoch = dto.end?.atStartOfDay()?.toInstant(ZoneOffset.UTC)?.toEpochMilli() ?: -1L
        return SemesterEntity(dto.id, type, dto.name, beginEpoch, endEpoch)
    }

}

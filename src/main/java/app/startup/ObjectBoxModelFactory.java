/*
 * Builds the ObjectBox model bytes by hand from the generated EntityInfo classes, then makes a
 * BoxStoreBuilder that registers every entity. Each entity, property and index gets a uid derived
 * from its numeric id by uid. A property that is the target id of a declared to-one relation
 * becomes an indexed relation property. entities and toOneRelations return new arrays on every
 * call.
 */
package app.startup;

import com.melrolix.wdbbw.kidsplace.global.database.MapCacheEntity_;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity_;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.EntityInfo;
import io.objectbox.ModelBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.Property;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;
import io.objectbox.relation.RelationInfo;

/**
 * The app's ObjectBox model (what the ObjectBox build plugin would generate as MyObjectBox): the
 * entities with their property ids taken from the generated *_ classes, and the to-one relations.
 */
public class ObjectBoxModelFactory {

    /**
     * The order here is the order in which entities are written into the model.
     */
    public static EntityInfo<?>[] entities() {
        return new EntityInfo<?>[]{MapCacheEntity_.__INSTANCE, UserEntity_.__INSTANCE, BabyEntity_.__INSTANCE,
                com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyAutoPlayRecordEntity_.__INSTANCE,
                com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyHistoryEntity_.__INSTANCE,
                com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.DLNADeviceEntity_.__INSTANCE,
                com.melrolix.wdbbw.kidsplace.module.ugc.entity.DraftEntity_.__INSTANCE};
    }

    /** To-one relations: their target id property is stored as a relation to the target entity. */
    public static RelationInfo<?, ?>[] toOneRelations() {
        // The only to-one relation declared. getModel matches it to a property by identity.
        return new RelationInfo<?, ?>[]{BabyEntity_.user};
    }

    /**
     * The builder receives both the model bytes and every EntityInfo, so the two must come from
     * the same entities list.
     */
    public static BoxStoreBuilder createModel() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        for (EntityInfo<?> info : entities()) {
            builder.entity(info);
        }
        return builder;
    }

    /** Uids only have to be unique and stable: derived from the entity and property ids. */
    public static long uid(int entityId, int propertyId) {
        // Example: entity 3, property 2 gives the base plus 3002. Entity uids use property 0 and
        // index uids use entity 0. Uids stay distinct only while property ids are below 1000.
        return 0x6b69647350000000L + entityId * 1000L + propertyId;
    }

    public static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Index ids are counted across all entities, starting at 1.
        int lastEntityId = 0, lastIndexId = 0;
        for (EntityInfo<?> info : entities()) {
            int entityId = info.getEntityId();
            ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity(info.getDbName());
            entityBuilder.id(entityId, uid(entityId, 0));
            entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
            int lastPropertyId = 0;
            for (Property<?> property : info.getAllProperties()) {
                RelationInfo<?, ?> relation = null;
                for (RelationInfo<?, ?> r : toOneRelations()) {
                    // Compared by reference, so the relation must refer to the same Property
                    // object that the entity reports.
                    if (r.targetIdProperty == property) {
                        relation = r;
                    }
                }
                ModelBuilder.PropertyBuilder propertyBuilder;
                if (relation != null) {
                    String target = relation.targetInfo.getDbName();
                    // A name ending in "Id" gives its virtual target name. For example, "userId"
                    // becomes "user"; any other name gets none.
                    String virtualTarget = property.name.endsWith("Id") ? property.name.substring(0, property.name.length() - 2) : null;
                    propertyBuilder = entityBuilder.property(property.dbName, target, virtualTarget, PropertyType.Relation);
                    propertyBuilder.id(property.id, uid(entityId, property.id));
                    // INDEX_PARTIAL_SKIP_ZERO leaves rows with target id 0 out of the index.
                    propertyBuilder.flags(PropertyFlags.NOT_NULL | PropertyFlags.VIRTUAL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO);
                    lastIndexId++;
                    propertyBuilder.indexId(lastIndexId, uid(0, lastIndexId));
                } else if (property.type == String.class) {
                    // String properties get no flags, so they may be null.
                    propertyBuilder = entityBuilder.property(property.dbName, PropertyType.String);
                    propertyBuilder.id(property.id, uid(entityId, property.id));
                } else {
                    // int maps to Int and boolean to Bool. Every other non-String type is stored
                    // as Long.
                    propertyBuilder = entityBuilder.property(property.dbName, property.type == int.class ? PropertyType.Int
                            : property.type == boolean.class ? PropertyType.Bool : PropertyType.Long);
                    propertyBuilder.id(property.id, uid(entityId, property.id));
                    propertyBuilder.flags(property.isId ? PropertyFlags.ID : PropertyFlags.NOT_NULL);
                }
                // The maximum id, not the count, since ids can have gaps.
                lastPropertyId = Math.max(lastPropertyId, property.id);
            }
            entityBuilder.lastPropertyId(lastPropertyId, uid(entityId, lastPropertyId));
            entityBuilder.entityDone();
            lastEntityId = Math.max(lastEntityId, entityId);
        }
        modelBuilder.lastEntityId(lastEntityId, uid(lastEntityId, 0));
        modelBuilder.lastIndexId(lastIndexId, uid(0, lastIndexId));
        // No standalone relations are declared, so the last relation id is 0.
        modelBuilder.lastRelationId(0, 0L);
        return modelBuilder.build();
    }
}

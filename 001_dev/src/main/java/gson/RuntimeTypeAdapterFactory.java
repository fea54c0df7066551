/*
 * Generates Gson type adapters as JVM bytecode with ASM for a fixed set of classes, reading and
 * writing their public instance fields directly. create collects each class's fields keyed by JSON
 * name and passes them to makeAdapter, which emits a TypeAdapter subclass whose constructor
 * receives one delegate adapter for each field that is not a primitive or String. The emit helpers
 * build the read body, which dispatches on the property name's hash code and then on string
 * equality, and the write body, which writes fields in map order and skips null references.
 * Generated classes are defined in a child loader shared by all types from the same class loader.
 */
package gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;

import static org.objectweb.asm.Opcodes.*;

/**
 * Custom Gson type adapter factory.
 * Generates adapter classes at runtime for the given classes' public fields.
 */
public final class RuntimeTypeAdapterFactory implements TypeAdapterFactory {
	/**
	 * One generator loader per class loader of the adapted types. Access is synchronized because
	 * WeakHashMap is not thread-safe.
	 */
	private static final Map<ClassLoader, GeneratorClassLoader> LOADER_MAP = new WeakHashMap<>();
	/**
	 * Suffix for generated class names; incrementAndGet gives each generated class a distinct
	 * name, so several adapters can be defined in one loader.
	 */
	private static final AtomicInteger GENERATOR_ID = new AtomicInteger();

	/**
	 * Matched against the exact raw type, so a subclass of a listed class is not handled unless it
	 * is listed too.
	 */
	private final Collection<? extends Class<?>> classes;

	public RuntimeTypeAdapterFactory(Collection<? extends Class<?>> classes) {
		this.classes = classes;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
		Class<? super T> type = typeToken.getRawType();
		if (classes.contains(type)) {
			Map<String, Field> fieldMap = new HashMap<>();
			// getFields returns public fields only, inherited ones included. Static and transient
			// fields are skipped; final ones are rejected because the generated read stores into
			// every field with PUTFIELD.
			for (Field field : type.getFields()) {
				int access = field.getModifiers();
				if (Modifier.isStatic(access) || Modifier.isTransient(access)) {
					continue;
				}
				if (Modifier.isFinal(access)) {
					throw new IllegalStateException("Expected public non-final field: " + field.getName());
				}
				SerializedName serializedName = field.getAnnotation(SerializedName.class);
				// The key is both the JSON property name and the name of the delegate field in the
				// generated class, so a field "a" and another annotated @SerializedName("a") would
				// clash in both places and are rejected.
				if (fieldMap.put(serializedName == null ? field.getName() : serializedName.value(), field) != null) {
					throw new IllegalStateException("Duplicate field: " + field.getName());
				}
			}
			return (TypeAdapter<T>) makeAdapter(type, gson, fieldMap);
		}
		// Null tells Gson this factory does not handle the type, so Gson tries its other
		// factories.
		return null;
	}

	private <T> TypeAdapter<T> makeAdapter(Class<? super T> type, Gson gson, Map<String, Field> fieldMap) {
		// COMPUTE_MAXS and COMPUTE_FRAMES make ASM derive stack sizes and frames, which is why
		// each visitMaxs below passes -1.
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
		String className = makeClassName();
		writer.visit(V1_7, ACC_PUBLIC | ACC_FINAL, className, null, "com/google/gson/TypeAdapter", null);

		// Constructor descriptor with one TypeAdapter per delegate; for fields int x, String s and
		// List l it is "(Lcom/google/gson/TypeAdapter;)V".
		StringBuilder builder = new StringBuilder();
		builder.append('(');
		int adapterCount = 0;
		for (Map.Entry<String, Field> fieldEntry : fieldMap.entrySet()) {
			if (isPrimitive(fieldEntry.getValue().getType())) {
				continue;
			}
			builder.append("Lcom/google/gson/TypeAdapter;");
			adapterCount++;
		}
		builder.append(")V");

		MethodVisitor init = writer.visitMethod(ACC_PUBLIC, "<init>", builder.toString(), null, null);
		init.visitCode();
		init.visitVarInsn(ALOAD, 0);
		init.visitMethodInsn(INVOKESPECIAL, "com/google/gson/TypeAdapter", "<init>", "()V", false);
		// Slot 0 is this, so constructor arguments start at slot 1, taken in fieldMap iteration
		// order, the same order used later to fill the adapters array.
		int adapterIndex = 1;
		for (Map.Entry<String, Field> fieldEntry : fieldMap.entrySet()) {
			if (isPrimitive(fieldEntry.getValue().getType())) {
				continue;
			}
			String name = fieldEntry.getKey();
			// Each delegate field is named after the JSON key, not the Java field name;
			// emitFieldReadImpl and emitFieldWrite look it up by that key.
			writer.visitField(ACC_PRIVATE | ACC_FINAL, name, "Lcom/google/gson/TypeAdapter;", null, null);
			init.visitVarInsn(ALOAD, 0);
			init.visitVarInsn(ALOAD, adapterIndex++);
			init.visitFieldInsn(PUTFIELD, className, name, "Lcom/google/gson/TypeAdapter;");
		}
		init.visitInsn(RETURN);
		init.visitMaxs(-1, -1);
		init.visitEnd();

		MethodVisitor read = writer.visitMethod(ACC_PUBLIC, "read", "(Lcom/google/gson/stream/JsonReader;)Ljava/lang/Object;", null, null);
		read.visitCode();
		// A JSON null reads as a null instance, as with Gson's own adapters.
		Label object = new Label();
		read.visitVarInsn(ALOAD, 1);
		emitNullRead(read, object);
		read.visitInsn(ARETURN);
		read.visitLabel(object);
		// read creates the instance with INVOKESPECIAL of a no-arg constructor, so the target type
		// needs one that the generated class can access.
		String internalName = type.getName().replace('.', '/');
		read.visitTypeInsn(NEW, internalName);
		read.visitInsn(DUP);
		read.visitMethodInsn(INVOKESPECIAL, internalName, "<init>", "()V", false);
		// Slot 2 holds the new instance for the rest of read; slot 1 is the reader.
		read.visitVarInsn(ASTORE, 2);
		read.visitVarInsn(ALOAD, 1);
		read.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonReader", "beginObject", "()V", false);

		// Initialize labels.
		Label loop = new Label();
		read.visitLabel(loop);
		Label end = new Label();

		read.visitVarInsn(ALOAD, 1);
		read.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonReader", "hasNext", "()Z", false);
		// When no names remain, control jumps past the dispatch to endObject.
		read.visitJumpInsn(IFEQ, end);

		read.visitVarInsn(ALOAD, 1);
		read.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonReader", "nextName", "()Ljava/lang/String;", false);

		// The property name is on the stack here; every path of the emitted dispatch ends in a
		// jump back to loop, so it never falls through to end.
		emitFieldRead(className, fieldMap, read, loop, internalName);

		read.visitLabel(end);
		read.visitVarInsn(ALOAD, 1);
		read.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonReader", "endObject", "()V", false);
		read.visitVarInsn(ALOAD, 2); // Top of stack: object instance
		read.visitInsn(ARETURN);
		read.visitMaxs(-1, -1);
		read.visitEnd();

		MethodVisitor write = writer.visitMethod(ACC_PUBLIC, "write", "(Lcom/google/gson/stream/JsonWriter;Ljava/lang/Object;)V", null, null);
		write.visitCode();
		// A null instance, such as a null list element, is written as a JSON null.
		Label nonNull = new Label();
		// Slot 2 is the value argument and slot 1 the JsonWriter.
		write.visitVarInsn(ALOAD, 2);
		write.visitJumpInsn(IFNONNULL, nonNull);
		write.visitVarInsn(ALOAD, 1);
		write.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonWriter", "nullValue", "()Lcom/google/gson/stream/JsonWriter;", false);
		// nullValue and beginObject return the writer for chaining; the result is popped to keep
		// the stack balanced.
		write.visitInsn(POP);
		write.visitInsn(RETURN);
		write.visitLabel(nonNull);
		write.visitVarInsn(ALOAD, 1);
		write.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonWriter", "beginObject", "()Lcom/google/gson/stream/JsonWriter;", false);
		write.visitInsn(POP);

		// The cast instance stays on the stack for emitFieldWrite, which copies it for every field
		// except the last.
		write.visitVarInsn(ALOAD, 2);
		write.visitTypeInsn(CHECKCAST, internalName);

		emitFieldWrite(className, fieldMap, write, internalName);

		write.visitVarInsn(ALOAD, 1);
		write.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonWriter", "endObject", "()Lcom/google/gson/stream/JsonWriter;", false);
		write.visitInsn(RETURN);
		write.visitMaxs(-1, -1);
		write.visitEnd();

		writer.visitEnd();

		byte[] bytes = writer.toByteArray();

		// The key may be null for types from the bootstrap loader; WeakHashMap accepts a null key.
		ClassLoader typeLoader = type.getClassLoader();
		GeneratorClassLoader classLoader;
		synchronized (LOADER_MAP) {
			if ((classLoader = LOADER_MAP.get(typeLoader)) == null) {
				LOADER_MAP.put(typeLoader, classLoader = new GeneratorClassLoader(typeLoader));
			}
		}
		// With a null name, defineClass takes the class name from the bytes.
		Class<?> result = classLoader.defineClassFwd(bytes);

		Object[] adapters = new Object[adapterCount];
		adapterIndex = 0;
		for (Map.Entry<String, Field> fieldEntry : fieldMap.entrySet()) {
			Field field = fieldEntry.getValue();
			if (isPrimitive(field.getType())) {
				continue;
			}
			// Filled in the same iteration order as the constructor parameters, so the i-th
			// argument lands in the delegate field of the i-th non-primitive entry. Using the
			// generic type keeps type arguments such as List<Foo>.
			adapters[adapterIndex++] = gson.getAdapter(TypeToken.get(field.getGenericType()));
		}
		try {
			// The generated class declares exactly one constructor, so index 0 is that
			// constructor.
			return (TypeAdapter<T>) result.getConstructors()[0].newInstance(adapters);
		} catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
			throw new RuntimeException("Could not create type adapter", e);
		}
	}

	/**
	 * Names are grouped by String.hashCode: a lookupswitch jumps to the group, then equals checks
	 * each name in it. A name with no matching hash, or a colliding hash that equals no key, ends
	 * at skipValue.
	 */
	private void emitFieldRead(String className, Map<String, Field> fields, MethodVisitor mv, Label loop, String internalName) {
		Label skipVal = new Label();
		mv.visitInsn(DUP);
		mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/String", "hashCode", "()I", false);
		// Colliding keys share one block; "Aa" and "BB" both hash to 2112 and are told apart only
		// by the equals checks.
		Map<Integer, List<Map.Entry<String, Field>>> blocks = new HashMap<>(); // hashCode => entries
		for (Map.Entry<String, Field> entry : fields.entrySet()) {
			Integer hash = entry.getKey().hashCode();
			List<Map.Entry<String, Field>> targets = blocks.get(hash);
			if (targets == null) {
				blocks.put(hash, targets = new ArrayList<>(1));
			}
			targets.add(entry);
		}
		// lookupswitch keys must be ascending; the TreeMap sorts them, and the loop below visits
		// labels in that same order so each key lines up with its label.
		blocks = new TreeMap<>(blocks);
		Label[] labels = new Label[blocks.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = new Label();
		}
		Label dflt = new Label();
		int labelIndex = 0;
		mv.visitLookupSwitchInsn(dflt, toIntArray(blocks.keySet()), labels);
		for (Map.Entry<Integer, List<Map.Entry<String, Field>>> entry : blocks.entrySet()) {
			mv.visitLabel(labels[labelIndex++]);
			List<Map.Entry<String, Field>> fieldsToCheck = entry.getValue();
			Label retry = null;
			for (Iterator<Map.Entry<String, Field>> iterator = fieldsToCheck.iterator(); iterator.hasNext(); ) {
				Map.Entry<String, Field> toCheck = iterator.next();
				if (retry != null) {
					mv.visitLabel(retry);
				}
				// Every candidate but the last gets a copy of the name, so a failed equals still
				// leaves the name for the next comparison.
				boolean hasNext = iterator.hasNext();
				if (hasNext) {
					mv.visitInsn(DUP);
				}
				mv.visitLdcInsn(toCheck.getKey());
				mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/String", "equals", "(Ljava/lang/Object;)Z", false);
				retry = new Label();
				// The name is already consumed on the last check, so skip the POP at dflt.
				mv.visitJumpInsn(IFEQ, hasNext ? retry : skipVal);
				// On a match the spare copy is dropped, leaving the stack empty for the field
				// store.
				if (hasNext) {
					mv.visitInsn(POP);
				}
				emitFieldReadImpl(mv, toCheck, loop, className, internalName);
			}
		}
		// The switch default arrives with the name still on the stack, so it is popped before
		// skipping the value.
		mv.visitLabel(dflt);
		mv.visitInsn(POP);

		mv.visitLabel(skipVal);
		mv.visitVarInsn(ALOAD, 1);
		mv.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonReader", "skipValue", "()V", false);
		mv.visitJumpInsn(GOTO, loop);
	}

	/**
	 * Stores the next JSON value into the instance in slot 2, then jumps back to loop. Primitive
	 * and String fields are read inline; other fields go through the delegate adapter named by the
	 * JSON key, and the result is cast to the field's erased class.
	 */
	private void emitFieldReadImpl(MethodVisitor mv, Map.Entry<String, Field> toCheck, Label loop, String className, String internalName) {
		mv.visitVarInsn(ALOAD, 2);
		Field field = toCheck.getValue();
		Class<?> fieldType = field.getType();
		if (isPrimitive(fieldType)) {
			emitPrimitiveRead(mv, fieldType);
			mv.visitFieldInsn(PUTFIELD, internalName, field.getName(), getPrimitiveDescriptor(fieldType));
		} else {
			mv.visitVarInsn(ALOAD, 0);
			mv.visitFieldInsn(GETFIELD, className, toCheck.getKey(), "Lcom/google/gson/TypeAdapter;");
			mv.visitVarInsn(ALOAD, 1);
			mv.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/TypeAdapter", "read", "(Lcom/google/gson/stream/JsonReader;)Ljava/lang/Object;", false);
			String fieldCast = fieldType.getName().replace('.', '/');
			mv.visitTypeInsn(CHECKCAST, fieldCast);
			mv.visitFieldInsn(PUTFIELD, internalName, field.getName(), 'L' + fieldCast + ';');
		}
		mv.visitJumpInsn(GOTO, loop);
	}

	/**
	 * Entered with the instance on the stack, which the last GETFIELD consumes. A null reference
	 * field writes neither name nor value and jumps to the next field's label with the spare
	 * instance copy still on the stack.
	 */
	private void emitFieldWrite(String className, Map<String, Field> fields, MethodVisitor mv, String internalName) {
		Iterator<Map.Entry<String, Field>> entries = fields.entrySet().iterator();
		Label next = null;
		while (entries.hasNext()) {
			if (next != null) {
				mv.visitLabel(next);
				next = null;
			}
			Map.Entry<String, Field> entry = entries.next();
			String serializedName = entry.getKey();
			boolean duplicate = entries.hasNext();
			if (duplicate) {
				mv.visitInsn(DUP);
			}
			Field field = entry.getValue();
			Class<?> fieldType = field.getType();
			mv.visitFieldInsn(GETFIELD, internalName, field.getName(), getClassDescriptor(fieldType));
			Label block = null;
			// Unlike isPrimitive, this counts String as non-primitive, so String fields get the
			// null check too.
			boolean nonPrimitive = !fieldType.isPrimitive();
			if (nonPrimitive) {
				// Null check if field type is not primitive.
				block = new Label();
				mv.visitInsn(DUP);
				mv.visitJumpInsn(IFNONNULL, block);
				mv.visitInsn(POP);
				mv.visitJumpInsn(GOTO, next = new Label());
			}

			if (block != null) {
				mv.visitLabel(block);
			}
			mv.visitVarInsn(ALOAD, 1);
			mv.visitLdcInsn(serializedName);
			mv.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonWriter", "name", "(Ljava/lang/String;)Lcom/google/gson/stream/JsonWriter;", false);
			// The stack is value then writer. long and double take two slots, which SWAP cannot
			// move, so DUP_X2 and POP put the writer below the value instead.
			if (fieldType == long.class || fieldType == double.class) {
				mv.visitInsn(DUP_X2);
				mv.visitInsn(POP);
			} else {
				mv.visitInsn(SWAP);
			}
			if (nonPrimitive) {
				if (fieldType == String.class) {
					mv.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonWriter", "value", "(Ljava/lang/String;)Lcom/google/gson/stream/JsonWriter;", false);
					mv.visitInsn(POP);
				} else {
					// The delegate receives the writer returned by name(), which is the same
					// writer used for the surrounding object.
					mv.visitVarInsn(ALOAD, 0);
					mv.visitFieldInsn(GETFIELD, className, serializedName, "Lcom/google/gson/TypeAdapter;");
					mv.visitInsn(DUP_X2); // Move adapter below json writer and value
					mv.visitInsn(POP);
					mv.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/TypeAdapter", "write", "(Lcom/google/gson/stream/JsonWriter;Ljava/lang/Object;)V", false);
				}
			} else {
				// JsonWriter.value has long and double overloads but none for int, short, byte or
				// float, so these are widened first; a char is written as a one-char string.
				if (fieldType == int.class || fieldType == short.class || fieldType == byte.class) {
					fieldType = long.class;
					mv.visitInsn(I2L);
				} else if (fieldType == char.class) {
					fieldType = String.class;
					mv.visitMethodInsn(INVOKESTATIC, "java/lang/String", "valueOf", "(C)Ljava/lang/String;", false);
				} else if (fieldType == float.class) {
					fieldType = double.class;
					mv.visitInsn(F2D);
				}
				// boolean keeps its Z descriptor, and char now maps to the String overload because
				// the String class yields the String descriptor.
				mv.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonWriter", "value", "(" + getPrimitiveDescriptor(fieldType) + ")Lcom/google/gson/stream/JsonWriter;", false);
				mv.visitInsn(POP);
			}
		}
		// The last field's null branch still needs a target label even though no field follows.
		if (next != null) {
			mv.visitLabel(next);
		}
	}

	private static String makeClassName() {
		return "net/badlion/gson/GsonAdapter$$" + GENERATOR_ID.incrementAndGet();
	}

	/**
	 * String is grouped with primitives: JsonReader and JsonWriter handle it directly, so it gets
	 * no delegate adapter.
	 */
	private static boolean isPrimitive(Class<?> c) {
		return c.isPrimitive() || c == String.class;
	}

	/**
	 * Takes the reader from the operand stack. On a JSON null, consumes it and leaves null on the
	 * stack; otherwise jumps to {@code notNull} with the stack empty.
	 */
	private static void emitNullRead(MethodVisitor mv, Label notNull) {
		mv.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonReader", "peek", "()Lcom/google/gson/stream/JsonToken;", false);
		mv.visitFieldInsn(GETSTATIC, "com/google/gson/stream/JsonToken", "NULL", "Lcom/google/gson/stream/JsonToken;");
		// JsonToken constants are enum values, so a reference comparison is enough.
		mv.visitJumpInsn(IF_ACMPNE, notNull);
		mv.visitVarInsn(ALOAD, 1);
		mv.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonReader", "nextNull", "()V", false);
		mv.visitInsn(ACONST_NULL);
	}

	/**
	 * Pushes the reader, then replaces it with the value read for fieldType, leaving that value
	 * above the instance for the caller's PUTFIELD.
	 */
	private static void emitPrimitiveRead(MethodVisitor mv, Class<?> fieldType) {
		mv.visitVarInsn(ALOAD, 1);
		if (fieldType == long.class) {
			mv.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonReader", "nextLong", "()J", false);
		} else if (fieldType == double.class) {
			mv.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonReader", "nextDouble", "()D", false);
		} else if (fieldType == int.class || fieldType == byte.class || fieldType == short.class) {
			// A byte or short field is stored from the int left on the operand stack.
			mv.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonReader", "nextInt", "()I", false);
		} else if (fieldType == float.class) {
			mv.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonReader", "nextDouble", "()D", false);
			mv.visitInsn(D2F);
		} else if (fieldType == char.class) {
			// A char is read back from its one-char string.
			mv.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonReader", "nextString", "()Ljava/lang/String;", false);
			// A JSON string of length zero makes charAt(0) throw StringIndexOutOfBoundsException
			// at read time.
			mv.visitInsn(ICONST_0);
			mv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/String", "charAt", "(I)C", false);
		} else if (fieldType == boolean.class) {
			mv.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonReader", "nextBoolean", "()Z", false);
		} else {
			// A JSON null leaves null in place of the string.
			Label string = new Label();
			Label done = new Label();
			emitNullRead(mv, string);
			mv.visitJumpInsn(GOTO, done);
			mv.visitLabel(string);
			mv.visitVarInsn(ALOAD, 1);
			mv.visitMethodInsn(INVOKEVIRTUAL, "com/google/gson/stream/JsonReader", "nextString", "()Ljava/lang/String;", false);
			mv.visitLabel(done);
		}
	}

	/**
	 * Full field descriptor, such as "I" for int, "Ljava/lang/String;" for String and
	 * "Ljava/util/List;" for List.
	 */
	private static String getClassDescriptor(Class<?> c) {
		if (isPrimitive(c)) {
			return getPrimitiveDescriptor(c);
		}
		return 'L' + c.getName().replace('.', '/') + ';';
	}

	/**
	 * Any non-primitive class yields the String descriptor, and boolean is the fallthrough "Z".
	 */
	private static String getPrimitiveDescriptor(Class<?> c) {
		if (c.isPrimitive()) {
			if (c == long.class) return "J";
			else if (c == double.class) return "D";
			else if (c == int.class) return "I";
			else if (c == float.class) return "F";
			else if (c == char.class) return "C";
			else if (c == short.class) return "S";
			else if (c == byte.class) return "B";
			return "Z";
		} else {
			return "Ljava/lang/String;";
		}
	}

	/**
	 * Unboxes in the set's iteration order, which for the TreeMap key set is ascending.
	 */
	private static int[] toIntArray(Set<Integer> set) {
		int[] arr = new int[set.size()];
		int i = 0;
		for (Integer wrapper : set) {
			arr[i++] = wrapper;
		}
		return arr;
	}

	/**
	 * Child of the target type's loader, so the generated class resolves the target type and the
	 * Gson classes through its parent.
	 */
	private static final class GeneratorClassLoader extends ClassLoader {
		GeneratorClassLoader(ClassLoader parent) {
			super(parent);
		}

		Class<?> defineClassFwd(byte[] bytes) {
			// defineClass is protected in ClassLoader; this package-visible method exposes it to
			// makeAdapter.
			return defineClass(null, bytes, 0, bytes.length);
		}
	}
}

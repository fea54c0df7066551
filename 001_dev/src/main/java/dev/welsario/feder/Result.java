package dev.welsario.feder;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Result container.
 *
 * @param <V>
 * 		Success value type.
 * @param <E>
 * 		Error type.
 */
public interface Result<V, E> extends Supplier<V> {

	/**
	 * @param value
	 * 		Value.
	 * @param <V>
	 * 		Success value type.
	 * @param <E>
	 * 		Error type.
	 *
	 * @return Success result.
	 */
	static <V, E> Result<V, E> success(V value) {
		//noinspection unchecked
		return value == null ? (Result<V, E>) Success.NULL : new Success<>(value);
	}

	/**
	 * @param error
	 * 		Error.
	 * @param <V>
	 * 		Success value type.
	 * @param <E>
	 * 		Error type.
	 *
	 * @return Error result.
	 */
	static <V, E> Result<V, E> error(E error) {
		//noinspection unchecked
		return error == null ? (Result<V, E>) Error.NULL : new Error<>(error);
	}

	/**
	 * @return {@code true} if this result represents success.
	 */
	boolean isSuccess();

	/**
	 * @return {@code true} if this result represents error.
	 */
	boolean isError();

	/**
	 * @param value
	 * 		Value to test.
	 *
	 * @return {@code true} if this result represents success
	 * and value is {@link Objects#equals(Object, Object) equal}
	 * to success value of this result.
	 */
	boolean contains(V value);

	/**
	 * @param error
	 * 		Error to test.
	 *
	 * @return {@code true} if this result represents error
	 * and error is {@link Objects#equals(Object, Object) equal}
	 * to error of this result.
	 */
	boolean containsError(E error);

	/**
	 * Maps success value with given function.
	 *
	 * @param mapper
	 * 		Function to apply.
	 * @param <U>
	 * 		New success value type.
	 *
	 * @return New result.
	 */
	<U> Result<U, E> map(Function<? super V, ? extends U> mapper);

	/**
	 * Maps success value or return default value.
	 *
	 * @param defaultValue
	 * 		Default value.
	 * @param mapper
	 * 		Function that will be computed if this result
	 * 		is not error.
	 * @param <U>
	 * 		New success value type.
	 *
	 * @return Mapped result or result with given default value.
	 */
	<U> Result<U, E> mapOr(U defaultValue, Function<? super V, ? extends U> mapper);

	/**
	 * Maps success value or return value mapped using alternative function.
	 *
	 * @param valueMapper
	 * 		Function to compute value, if result is not error.
	 * @param errorMapper
	 * 		Function to compute value, if result is error.
	 * @param <U>
	 * 		New value type.
	 *
	 * @return Computed value.
	 */
	<U> U mapOrElse(Function<? super V, ? extends U> valueMapper,
					Function<? super E, ? extends U> errorMapper);

	/**
	 * Returns {@code res} if this result is not error.
	 *
	 * @param res
	 * 		Result to return;
	 * @param <U>
	 * 		Expected result success value type.
	 *
	 * @return {@code res} if this result is not error,
	 * {@code this} otherwise.
	 */
	<U> Result<U, E> and(Result<U, E> res);

	/**
	 * {@link #map(Function) Maps} success value of this result
	 * and returns resulting result.
	 *
	 * @param op
	 * 		Mapping function.
	 * @param <U>
	 * 		Expected result success value type.
	 *
	 * @return Resulting result, if this result is not error,
	 * {@code this} otherwise.
	 */
	<U> Result<U, E> then(Function<? super V, ? extends Result<U, E>> op);

	/**
	 * @param res
	 * 		Alternative result.
	 *
	 * @return {@code this} result if it is not error, {@code res}
	 * otherwise.
	 */
	Result<V, E> or(Result<V, E> res);

	/**
	 * Maps this result error.
	 *
	 * @param mapper
	 * 		Function to apply.
	 * @param <T>
	 * 		New error type.
	 *
	 * @return Resulting result.
	 */
	<T> Result<V, T> mapError(Function<? super E, ? extends T> mapper);

	/**
	 * @param defaultValue
	 * 		Value to return if this result
	 * 		represents error.
	 *
	 * @return Success value of this result or {@code defaultValue}.
	 */
	V unwrapOr(V defaultValue);

	/**
	 * @param mapper
	 * 		Value provider function.
	 * 		It is called with error.
	 *
	 * @return Result success value or value that is returned by {@code mapper}
	 * (if result represents error).
	 */
	V unwrapOrElse(Function<? super E, ? extends V> mapper);

	/**
	 * Returns result success value.
	 *
	 * @param message
	 * 		Message that will be thrown if result represents error.
	 *
	 * @return Success value.
	 *
	 * @throws IllegalStateException
	 * 		If result represents error.
	 */
	V expect(String message);

	/**
	 * @return Success value of {@code this} result.
	 *
	 * @throws IllegalStateException
	 * 		If result represents error.
	 */
	V unwrap();

	/**
	 * @param message
	 * 		Message for the case the result is not error.
	 *
	 * @return Error of {@code this} result.
	 *
	 * @throws UnsupportedOperationException
	 * 		If result is not error.
	 */
	E expectError(String message);

	/**
	 * @return Error of {@code this} result.
	 *
	 * @throws UnsupportedOperationException
	 * 		If result is not error.
	 */
	E unwrapError();

	/**
	 * @return Optional success value.
	 * If result represents error, optional is empty.
	 */
	Optional<V> asOptional();

	/**
	 * Swaps success value with the error.
	 *
	 * @return Resulting result.
	 */
	Result<E, V> swap();

	/**
	 * Converts this result bypassing types.
	 *
	 * @param <U>
	 * 		New value type.
	 * @param <T>
	 * 		New error type.
	 *
	 * @return This result.
	 */
	@SuppressWarnings("unchecked")
	default <U, T> Result<U, T> into() {
		// The cast is unchecked. It is used only where the type parameter being changed has no
		// stored value, such as an Error's V or a Success's E.
		return (Result<U, T>) this;
	}

	@Override
	default V get() {
		// Delegates to unwrap, so Supplier.get on an Error throws IllegalStateException.
		return unwrap();
	}

	/**
	 * Holds the success value. success(null) returns the shared NULL instance instead of a new
	 * object.
	 */
	class Success<V, E> implements Result<V, E> {
		/**
		 * A single null-valued instance serves every type pair. success() casts it, since it holds
		 * no typed data.
		 */
		static final Success<?, ?> NULL = new Success<>(null);
		private final V v;

		@Override
		public boolean isSuccess() {
			return true;
		}

		@Override
		public boolean isError() {
			return false;
		}

		@Override
		public boolean contains(V value) {
			// Uses Objects.equals, so a success holding null matches contains(null).
			return Objects.equals(v, value);
		}

		@Override
		public boolean containsError(E error) {
			return false;
		}

		@Override
		public <U> Result<U, E> map(Function<? super V, ? extends U> mapper) {
			// The mapped value goes through success(), so a null result becomes the shared NULL
			// instance.
			return success(mapper.apply(v));
		}

		@Override
		public <U> Result<U, E> mapOr(U defaultValue, Function<? super V, ? extends U> mapper) {
			// defaultValue is ignored here. It is used only by Error.
			return success(mapper.apply(v));
		}

		@Override
		public <U> U mapOrElse(Function<? super V, ? extends U> valueMapper,
							   Function<? super E, ? extends U> errorMapper) {
			return valueMapper.apply(v);
		}

		@Override
		public <U> Result<U, E> and(Result<U, E> res) {
			return res;
		}

		@Override
		public <U> Result<U, E> then(Function<? super V, ? extends Result<U, E>> op) {
			return op.apply(v);
		}

		@Override
		public Result<V, E> or(Result<V, E> res) {
			return this;
		}

		@Override
		public <T> Result<V, T> mapError(Function<? super E, ? extends T> mapper) {
			// The mapper is never called on success. This result is returned recast to the new
			// error type.
			return into();
		}

		@Override
		public V unwrapOr(V defaultValue) {
			return v;
		}

		@Override
		public V unwrapOrElse(Function<? super E, ? extends V> mapper) {
			return v;
		}

		@Override
		public V expect(String message) {
			return v;
		}

		@Override
		public V unwrap() {
			return v;
		}

		@Override
		public E expectError(String message) {
			// Throws UnsupportedOperationException, unlike Error.unwrap, which throws
			// IllegalStateException.
			throw new UnsupportedOperationException(message);
		}

		@Override
		public E unwrapError() {
			throw new UnsupportedOperationException();
		}

		@Override
		public Optional<V> asOptional() {
			// A success holding null gives an empty Optional, the same as an error.
			return Optional.ofNullable(v);
		}

		@Override
		public Result<E, V> swap() {
			// The value becomes the error. A null value yields the shared Error.NULL.
			return error(v);
		}

		Success(V v) {
			this.v = v;
		}
	}

	/**
	 * Holds the error. error(null) returns the shared NULL instance.
	 */
	class Error<V, E> implements Result<V, E> {
		static final Error<?, ?> NULL = new Error<>(null);
		private final E e;

		@Override
		public boolean isSuccess() {
			return false;
		}

		@Override
		public boolean isError() {
			return true;
		}

		@Override
		public boolean contains(V value) {
			return false;
		}

		@Override
		public boolean containsError(E error) {
			return Objects.equals(e, error);
		}

		@Override
		public <U> Result<U, E> map(Function<? super V, ? extends U> mapper) {
			// The mapper is never called. This error is returned with its value type recast.
			return into();
		}

		@Override
		public <U> Result<U, E> mapOr(U defaultValue, Function<? super V, ? extends U> mapper) {
			// An Error maps to a success holding defaultValue, so mapOr never returns an error.
			return success(defaultValue);
		}

		@Override
		public <U> U mapOrElse(Function<? super V, ? extends U> valueMapper,
							   Function<? super E, ? extends U> errorMapper) {
			return errorMapper.apply(e);
		}

		@Override
		public <U> Result<U, E> and(Result<U, E> res) {
			// res is ignored. The error propagates unchanged.
			return into();
		}

		@Override
		public <U> Result<U, E> then(Function<? super V, ? extends Result<U, E>> op) {
			return into();
		}

		@Override
		public Result<V, E> or(Result<V, E> res) {
			return res;
		}

		@Override
		public <T> Result<V, T> mapError(Function<? super E, ? extends T> mapper) {
			// The mapped error goes through error(), so a null result becomes the shared NULL
			// instance.
			return error(mapper.apply(e));
		}

		@Override
		public V unwrapOr(V defaultValue) {
			return defaultValue;
		}

		@Override
		public V unwrapOrElse(Function<? super E, ? extends V> mapper) {
			return mapper.apply(e);
		}

		@Override
		public V expect(String message) {
			throw new IllegalStateException(message);
		}

		@Override
		public V unwrap() {
			// Throws without a message, and the held error is not attached.
			throw new IllegalStateException();
		}

		@Override
		public E expectError(String message) {
			return e;
		}

		@Override
		public E unwrapError() {
			return e;
		}

		@Override
		public Optional<V> asOptional() {
			return Optional.empty();
		}

		@Override
		public Result<E, V> swap() {
			// The error becomes the success value. A null error yields Success.NULL.
			return success(e);
		}

		Error(E e) {
			this.e = e;
		}
	}
}

package net.tsz.afinal.core;

import java.util.Collection;

public interface Queue<E> extends  Collection<E>{
	@Override
	public abstract boolean add(E object);// 将给定的元素设入此队列。如果成功，则返回 true。
	public abstract boolean offer(E object);// 将给定的元素设入此队列。如果没有空间，则返回 false。
	public abstract E remove();// 获取并移除此队列的头部。
	public abstract E poll();// 获取并移除此队列的头；如果此队列为空，则返回 null。
	public abstract E element();// 获取但不移除此队列的头。
	public abstract E peek();/*获取但不移除此队列的头；如果此队列为空，则返回 null。*/
}
